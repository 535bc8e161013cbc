package gq.dempsey.healer.permissions;

/**
 * The permission node of each command. plugin.yml declares none of them, so they belong to
 * operators.
 */
public final class CommandPermission {

    public static final String HEAL = "healer.heal";
    public static final String FEED = "healer.feed";
    public static final String HUNGRY = "healer.hungry";
    public static final String HEAL_ALL = "healer.heal-all";
    public static final String FEED_ALL = "healer.feed-all";
    public static final String HEALTH_SET = "healer.health-set";
    public static final String FOOD_SET = "healer.food-set";
    public static final String MAX_HEALTH = "healer.health-max";
}
