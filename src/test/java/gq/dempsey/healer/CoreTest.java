/*
 * Drives the Healer plug-in end to end through a console-driven test server that loads it from
 * plugin.yml into a temporary plugins folder, with Steve online as an operator and Alex online
 * without. Player messages, console replies and world effects all print to System.out, so each
 * test captures that stream and compares the printed text with what a command should say. run
 * clears the buffer before each batch of console lines, tick advances the scheduler to fire the
 * plug-in's repeating task, and config reads the saved Healer/config.yml.
 */
package gq.dempsey.healer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Healer as the stand-in server loads it from plugin.yml, with Steve (an operator) and Alex
 * online.
 */
public class CoreTest {

    /**
     * Each test gets a fresh folder, so a config.yml saved by one test, such as hp-max 40, never
     * reaches the next.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    /**
     * Taken when the test object is built, before start swaps System.out, so restoreOutput can put
     * the real stream back.
     */
    private final PrintStream systemOut = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        // Auto-flush sends each println straight into the buffer, and the swap comes before the
        // server is built so everything it prints is captured.
        System.setOut(new PrintStream(out, true));
        // The constructor makes this the server that Bukkit's static methods answer for, so
        // player() sees these players.
        server = new Server(plugins.getRoot());
        // Order matters: op looks Steve up among online players, so he must have joined first.
        run("join Steve", "join Alex", "op Steve");
    }

    @After
    public void restoreOutput() {
        System.setOut(systemOut);
    }

    /**
     * Runs console lines and returns what they printed.
     */
    private String run(String... lines) {
        // Without the reset, the result would also hold earlier output, such as the setup's.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    private static Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    private String config() throws IOException {
        // The data folder takes its name from plugin.yml, so this path holds only while that name
        // is Healer.
        return new String(Files.readAllBytes(plugins.getRoot().toPath().resolve("Healer/config.yml")), "UTF-8");
    }

    @Test
    public void enablingWritesConfigAndAppliesMaxHealthEveryTenTicks() throws IOException {
        assertTrue(config().startsWith("# Healer configuration\n"));
        assertTrue(config().endsWith("\nhp-max: 20\n"));
        player("Alex").setMaxHealth(10);
        // The test expects the task to first run on the tenth tick after enabling: after nine
        // ticks Alex keeps the 10 just set, and one more restores the configured 20.
        tick(9);
        assertEquals(10, player("Alex").getMaxHealth(), 0);
        tick(1);
        assertEquals(20, player("Alex").getMaxHealth(), 0);
    }

    @Test
    public void healerListsTheUsageLines() {
        assertEquals("[Healer] help:\n/healer\n/heal [player]\n/feed [player]\n/hungry [player]\n/feed-all\n/heal-all\n"
                + "/health-set <player|*> <amount>\n/food-set <player|*> <0-20>\n/health-max <amount>\n", run("healer"));
    }

    @Test
    public void healHealsOneselfAndAnother() {
        player("Steve").setHealth(5);
        player("Alex").setHealth(5);
        // Compared whole: the reply, then a HEART effect with data 80 and a DRINK sound at volume
        // and pitch 80.0, each printed by the world.
        assertEquals("[Steve] [Healer] You have been healed!\n[world] effect HEART 80\n[world] sound DRINK 80.0 80.0\n", run("as Steve heal"));
        // contains is used because the run prints more than this one line.
        assertTrue(run("as Steve heal Alex").contains("[Alex] [Healer] You where healed by Steve!"));
        assertEquals(20, player("Steve").getHealth(), 0);
        assertEquals(20, player("Alex").getHealth(), 0);
    }

    @Test
    public void feedFeedsOneselfAndAnother() {
        player("Steve").setFoodLevel(5);
        player("Alex").setFoodLevel(5);
        assertTrue(run("as Steve feed").contains("[Steve] [Healer] You have been fed!"));
        assertTrue(run("as Steve feed Alex").contains("[Alex] [Healer] You where fed by Steve!"));
        assertEquals(20, player("Steve").getFoodLevel());
        assertEquals(20, player("Alex").getFoodLevel());
    }

    @Test
    public void hungryStarvesOneselfAndAnother() {
        assertTrue(run("as Steve hungry").contains("[Steve] [Healer] You have been starved!"));
        assertTrue(run("as Steve hungry Alex").contains("[Alex] [Healer] You where starved by Steve!"));
        assertEquals(2, player("Steve").getFoodLevel());
        assertEquals(2, player("Alex").getFoodLevel());
    }

    @Test
    public void healAllAndFeedAllReachEveryone() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setHealth(5);
            player.setFoodLevel(5);
        }
        // Without "as", both lines run as the console, which holds every permission.
        String output = run("heal-all", "feed-all");
        assertTrue(output.contains("[Healer] You healed everyone!\n"));
        assertTrue(output.contains("[Healer] You fed everyone!\n"));
        for (Player player : Bukkit.getOnlinePlayers()) {
            assertEquals(20, player.getHealth(), 0);
            assertEquals(20, player.getFoodLevel());
        }
    }

    @Test
    public void healthSetAndFoodSetForOnePlayerAndForEveryone() {
        run("health-set Alex 7", "food-set Alex 9");
        assertEquals(7, player("Alex").getHealth(), 0);
        assertEquals(9, player("Alex").getFoodLevel());
        assertEquals(20, player("Steve").getHealth(), 0);
        assertEquals(20, player("Steve").getFoodLevel());
        assertTrue(run("health-set * 3").contains("[Healer] Set everyone's health to 3!\n"));
        assertTrue(run("food-set * 4").contains("[Healer] Set saturation of everyone to 4!\n"));
        for (Player player : Bukkit.getOnlinePlayers()) {
            assertEquals(3, player.getHealth(), 0);
            assertEquals(4, player.getFoodLevel());
        }
    }

    @Test
    public void healthMaxIsAppliedAndSurvivesARestart() throws Exception {
        assertEquals("[Healer] Set max health to 40!\n", run("health-max 40"));
        tick(10);
        assertEquals(40, player("Alex").getMaxHealth(), 0);
        assertTrue(config().startsWith("# Healer configuration\n"));
        assertTrue(config().endsWith("\nhp-max: 40\n"));
        // A new server loads and enables the plug-in again on the same folder with no players, so
        // Alex rejoins and 40 can only come from the saved config.
        server = new Server(plugins.getRoot());
        run("join Alex");
        tick(10);
        assertEquals(40, player("Alex").getMaxHealth(), 0);
    }

    @Test
    public void aPlayerWhoIsNotAnOperatorIsRefused() throws IOException {
        for (String command : new String[] {"heal", "heal Steve", "feed", "feed Steve", "hungry", "hungry Steve", "heal-all",
                "feed-all", "health-set Steve 1", "food-set Steve 1", "health-max 40"}) {
            // The command is the failure message, naming which one was let through.
            assertEquals(command, "[Alex] You do not have permission to use this command!\n", run("as Alex " + command));
        }
        // The refused commands left Steve and the config as they were.
        assertEquals(20, player("Steve").getHealth(), 0);
        assertEquals(20, player("Steve").getFoodLevel());
        assertTrue(config().endsWith("\nhp-max: 20\n"));
    }

    @Test
    public void wrongArgumentsGetTheUsageLineOrTheNotOnlineReply() {
        // All cases run as the console: a wrong argument count, health 30 and max health 0 get the
        // usage line, and Bob never joined.
        String[][] cases = {
            {"heal", "/heal [player]"}, {"feed", "/feed [player]"}, {"hungry", "/hungry [player]"},
            {"heal Steve Alex", "/heal [player]"}, {"feed Steve Alex", "/feed [player]"}, {"hungry Steve Alex", "/hungry [player]"},
            {"health-max", "/health-max <amount>"}, {"health-max 4 5", "/health-max <amount>"},
            {"health-set Steve", "/health-set <player|*> <amount>"}, {"food-set Steve", "/food-set <player|*> <0-20>"},
            {"health-set Steve 30", "/health-set <player|*> <amount>"}, {"health-max 0", "/health-max <amount>"},
            {"heal Bob", "[Healer] Player Bob is not online!"}, {"feed Bob", "[Healer] Player Bob is not online!"},
            {"hungry Bob", "[Healer] Player Bob is not online!"}, {"health-set Bob 5", "[Healer] Player Bob is not online!"},
            {"food-set Bob 5", "[Healer] Player Bob is not online!"},
        };
        for (String[] line : cases) {
            assertEquals(line[0], line[1] + "\n", run(line[0]));
        }
    }
}
