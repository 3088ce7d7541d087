/*
 * Runs the CycleSigns plugin end to end on the stub server and checks what it does. Each test
 * empties plugins/cyclesigns and world.txt, captures System.out and the "Minecraft" logger, then
 * calls start, feeds console lines through run, and checks sign lines, printed and logged text,
 * the plugin's files and the static fields of main. Those fields outlive a server in one JVM, so
 * start resets them before every server. restart stops the old server first: stop disables its
 * plugins and saves world.txt, so the next server sees the placed signs again.
 */
package me.pridalix.cyclesigns;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the plugin as the stand-in server does (plugin.yml, onEnable) and drives it through the
 * console's lines: events through the registered listeners, the command through getCommand.
 */
public class CycleSignsTest {
	/**
	 * The plugin's log messages reach logged through the handler added to this logger in
	 * emptyFolder.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * One offer per line as id[:meta];amount;price; two offers let the cycling tests see each sign
	 * change to the other one.
	 */
	private static final String TWO_OFFERS = "35:14;64;2.5\n264;1;10\n";
	/**
	 * The lines a registered sign shows for the first offer of TWO_OFFERS: 64 of 35:14 for 2.5.
	 * The next constant is the second: 1 of 264 for 10, shown as 10.0.
	 */
	private static final String[] RED_WOOL = { "§1[CycleSign]", "Buy 64", "Red Wool", "for 2.5" };
	private static final String[] DIAMOND = { "§1[CycleSign]", "Buy 1", "Diamond Gem", "for 10.0" };
	private final StringBuffer logged = new StringBuffer();
	/**
	 * Player messages, item drops and sign prints all go to System.out and land here; printed()
	 * decodes them as UTF-8.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logged.append(record.getMessage()).append('\n');
		}

		public void flush() {
		}

		public void close() {
		}
	};
	private PrintStream console;
	private Server server;
	private main plugin;

	@Before
	public void emptyFolder() throws Exception {
		// listFiles gives null when the folder does not exist, as on the first test. The files go
		// first because deleteIfExists throws on a folder that still has entries.
		File[] files = new File("plugins/cyclesigns").listFiles();
		for (File file : files == null ? new File[0] : files) {
			Files.delete(file.toPath());
		}
		Files.deleteIfExists(Paths.get("plugins/cyclesigns"));
		// world.txt keeps placed blocks between servers; removing it starts each test with only
		// air.
		Files.deleteIfExists(Paths.get("world.txt"));
		console = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		log.addHandler(handler);
	}

	@After
	public void stop() throws Exception {
		// server stays null in a test that never calls start, such as
		// offerIdsAreParsedAndCorrected.
		if (server != null && server.isRunning()) {
			server.stop();
		}
		System.setOut(console);
		log.removeHandler(handler);
	}

	/** Writes the named files, then starts a server with the plugin's static state unset, as a new JVM has it. */
	private void start(boolean vault, String... files) throws Exception {
		// files alternates name and content, so ("offers.txt", TWO_OFFERS) writes one file. With
		// no files the folder stays absent, which is the first-start case.
		for (int i = 0; i < files.length; i += 2) {
			Files.createDirectories(Paths.get("plugins/cyclesigns"));
			Files.write(Paths.get("plugins/cyclesigns", files[i]), files[i + 1].getBytes(UTF_8));
		}
		main.offers.clear();
		main.signs = new ArrayList<sign>();
		// -1 means no offer is chosen; with an empty offers.txt it stays -1 even after
		// cyclesignsnext.
		main.currentoffer = -1;
		main.currentoffername = "";
		main.currentofferamount = 0;
		main.currentofferprice = 0;
		main.econ = null;
		main.perms = null;
		// The plugin class and its plugin.yml come from the test's own class loader; with vault
		// false no economy or permission service is registered.
		server = new Server(vault, getClass().getClassLoader());
		plugin = (main) server.getPluginManager().getPlugin("CycleSigns");
	}

	private void restart(String... files) throws Exception {
		server.stop();
		// A restart always has Vault, and it keeps world.txt, so signs placed before it still
		// exist.
		start(true, files);
	}

	private void run(String... lines) {
		for (String line : lines) {
			// handle runs on this thread, not through the server's queue, so each line's events
			// and commands finish before the next line.
			Console.handle(server, line);
		}
	}

	private String[] lines(int x) {
		World world = Bukkit.getWorld("world");
		// Every test sign is at y 64, z -5. A block that no sign line placed is air, its state is
		// not a Sign and the cast throws.
		Sign sign = (Sign) world.getBlockAt(new Location(world, x, 64, -5)).getState();
		return new String[] { sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3) };
	}

	private String printed() throws Exception {
		return printed.toString("UTF-8");
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get("plugins/cyclesigns", file)), UTF_8);
	}

	@Test
	public void enableOnFirstStartWritesDefaultsAndHooksVault() throws Exception {
		start(true);
		assertTrue(plugin.isEnabled());
		assertTrue(main.econ != null && main.perms != null);
		// The default minutes match the last line written to settings.txt, "0;30".
		assertEquals(Arrays.asList(0, 30), plugin.timer);
		assertTrue(read("settings.txt").endsWith("\r\n0;30"));
		assertTrue(read("offers.txt").startsWith("# CycleSigns\r\n"));
		assertTrue(new File("plugins/cyclesigns/cyclesigns.dat").exists());
		assertFalse(logged.toString().contains("ERROR"));
	}

	@Test
	public void enableWithoutVaultDisablesThePluginAndKeepsTheSavedSigns() throws Exception {
		start(true, "offers.txt", TWO_OFFERS);
		run("op alice", "sign alice 10 64 -5 [CycleSign]");
		server.stop();
		// The second server has no Vault; the sign saved by the first one must survive it.
		start(false);
		assertTrue(logged.toString().contains("[CycleSigns]Vault was _NOT_ found! Disabling plugin."));
		assertFalse(plugin.isEnabled());
		run("op alice", "sign alice 20 64 -5 [CycleSign]");
		// While the plugin is disabled, the saved sign is not loaded and the new one is not
		// registered.
		assertTrue(main.signs.isEmpty());
		restart();
		// Only the sign from the first server is back, so the run without Vault did not overwrite
		// the saved signs.
		assertEquals("[10;64;-5;world]", main.signs.toString());
	}

	@Test
	public void createRegistersOnlyAnOperatorsCycleSign() throws Exception {
		start(true, "offers.txt", "35:14;64;2.5\n");
		run("op alice", "sign alice 10 64 -5 [CycleSign]");
		assertArrayEquals(RED_WOOL, lines(10));
		assertEquals("[10;64;-5;world]", main.signs.toString());
		assertTrue(printed().contains("[alice] §a[CycleSign] Sign registred!"));

		// bob is not an operator, so he has no permissions; the lowercase header is not taken as a
		// CycleSign.
		run("sign bob 11 64 -5 [CycleSign]", "sign alice 12 64 -5 [cyclesign]");
		assertArrayEquals(new String[] { "CycleSign", "§eINACTIVE", "§4Insufficient", "§4Permissions!" }, lines(11));
		assertArrayEquals(new String[] { "[cyclesign]", "", "", "" }, lines(12));
		assertEquals(1, main.signs.size());
	}

	@Test
	public void buyTakesThePriceAndDropsTheOffer() throws Exception {
		start(true, "offers.txt", "35:14;64;2.5\n");
		run("op alice", "money alice 100", "sign alice 10 64 -5 [CycleSign]", "click alice 10 64 -5");
		assertTrue(printed().contains("Dropped 64 of 35:14 at 0.0 64.0 0.0"));
		assertTrue(printed().contains("[alice] §a[CycleSign] You bought 64 Red Wool for 2.5"));
		// True at 97.5 and false at 97.51 pins the balance to exactly 100 - 2.5.
		assertTrue(main.econ.has("alice", 97.5));
		assertFalse(main.econ.has("alice", 97.51));
	}

	@Test
	public void buyRefusesWithoutMoneyPermissionRegistrationOrWithdrawal() throws Exception {
		start(true, "offers.txt", "35:14;64;2.5\n");
		// The sign at 11 is a plain sign and not registered; a balance of 1 is below the price of
		// 2.5.
		run("op alice", "sign alice 10 64 -5 [CycleSign]", "sign alice 11 64 -5 plain", "money alice 1");
		run("click alice 10 64 -5", "click bob 10 64 -5");
		assertTrue(printed().contains("[alice] §e[CycleSign] Not enough money!"));
		assertTrue(printed().contains("[bob] §e[CycleSign] Insufficient Permissions!"));
		// The refused click took no money.
		assertTrue(main.econ.has("alice", 1));
		String before = printed();
		run("money alice 100", "click alice 11 64 -5");
		// A click on an unregistered sign prints nothing, even when the player can pay.
		assertEquals(before, printed());

		// A new server has new players, so alice must be made an operator again. The sign at 10 is
		// still registered, and the price of -5 makes the withdrawal fail.
		restart("offers.txt", "1;1;-5\n");
		run("op alice", "click alice 10 64 -5");
		assertTrue(printed().contains("[alice] §e[CycleSign] An error occured: Cannot withdraw a negative amount"));
		assertFalse(printed().contains("Dropped"));

		// With no offers at all, a click drops nothing.
		restart("offers.txt", "");
		run("op alice", "click alice 10 64 -5");
		assertFalse(printed().contains("Dropped"));
	}

	@Test
	public void breakUnregistersThatSignOnly() throws Exception {
		start(true, "offers.txt", TWO_OFFERS);
		run("op alice", "sign alice 10 64 -5 [CycleSign]", "sign alice 20 64 -5 [CycleSign]", "break alice 10 64 -5");
		assertTrue(printed().contains("[alice] §c[CycleSign] Sign unregistred!"));
		assertEquals("[20;64;-5;world]", main.signs.toString());
		String[] before = lines(20);
		run("cyclesignsnext");
		// With two offers the next one differs, so the sign at 20, still registered, is rewritten.
		assertFalse(Arrays.equals(before, lines(20)));
	}

	@Test
	public void cyclesignsnextRewritesEverySignWithAnotherOffer() throws Exception {
		start(true, "offers.txt", TWO_OFFERS);
		run("op alice", "sign alice 10 64 -5 [CycleSign]", "sign alice 20 64 -5 [CycleSign]");
		// Whichever offer the signs got first, the next one must be the other of the two.
		String[] other = Arrays.equals(RED_WOOL, lines(10)) ? DIAMOND : RED_WOOL;
		run("cyclesignsnext");
		assertArrayEquals(other, lines(10));
		assertTrue(printed().contains("Sign at 10 64 -5: " + String.join(" | ", other)));

		// a registered sign gone without a break is skipped; the next one is still rewritten
		World world = Bukkit.getWorld("world");
		// Air without a break event, so the sign stays in main.signs.
		world.getBlockAt(new Location(world, 10, 64, -5)).setTypeId(0);
		run("cyclesignsnext");
		// After the first cycle, the sign at 20 also showed other; it changes again.
		assertFalse(Arrays.equals(other, lines(20)));

		restart("offers.txt", "");
		run("cyclesignsnext");
		assertEquals(-1, main.currentoffer);
	}

	@Test(timeout = 30000)
	public void clockChangesTheOfferAtAListedMinute() throws Exception {
		// This minute and the next are listed; % 60 wraps 59 to 0, so at minute 59 the file reads
		// "59;0".
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		start(true, "settings.txt", minute + ";" + (minute + 1) % 60, "offers.txt", TWO_OFFERS);
		run("op alice", "sign alice 10 64 -5 [CycleSign]");
		String[] before = lines(10);
		long deadline = System.currentTimeMillis() + 15000;
		// Server.runTask runs the queued main-thread tasks on this thread, waiting up to 500 ms
		// for each, until the broadcast appears or 15 s pass.
		while (!printed().contains("[CycleSign] New Offer!") && System.currentTimeMillis() < deadline) {
			server.runTask(500);
		}
		assertTrue(printed().contains("[CycleSign] New Offer!"));
		assertFalse(Arrays.equals(before, lines(10)));
	}

	@Test
	public void restartRestoresTheOfferAndTheSigns() throws Exception {
		start(true, "offers.txt", TWO_OFFERS);
		run("op alice", "sign alice 10 64 -5 [CycleSign]", "sign alice 20 64 -5 [CycleSign]");
		int offer = main.currentoffer;
		restart();
		// cs.dat holds the index of the current offer as plain text.
		assertEquals(String.valueOf(offer), read("cs.dat"));
		assertEquals(offer, main.currentoffer);
		assertEquals("[10;64;-5;world, 20;64;-5;world]", main.signs.toString());

		// For two offers, index 2 is out of range (0 and 1 exist); the plugin still enables and
		// picks a valid offer.
		restart("cs.dat", "2");
		assertTrue(plugin.isEnabled() && main.currentoffer < 2);
	}

	@Test
	public void offersFileSkipsCommentsAndWrongLines() throws Exception {
		// Only the second line becomes an offer. The others are a comment, a line of two fields, a
		// line with text after the price and a line whose amount is not a number.
		start(true, "offers.txt", "# 1;1;1\n35:14;64;2.5\n1;2\n264;1;10 #\n1;x;2\n");
		assertEquals(1, main.offers.size());
		assertEquals("35:14;64;2.5", main.offers.get(0).toString());
		assertEquals("Red Wool", main.offers.get(0).coname);
		assertTrue(logged.toString().contains("there was a problem with parsing the text!"));
	}

	@Test
	public void offerIdsAreParsedAndCorrected() throws Exception {
		// An offer is built directly here; no server is started.
		offer wool = new offer("35:14", 1, 1);
		assertEquals(35, wool.idnum);
		assertEquals(14, wool.idmeta);
		assertFalse(printed().contains("Offers file contains an error!"));
		offer bad = new offer("stone", 1, 1);
		assertEquals(1, bad.idnum);
		assertTrue(printed().contains("[CycleSign]Offers file contains an error!"));
		// 40000 is past a short's 32767; like an empty meta, it gives meta 0.
		assertEquals(0, new offer("35:40000", 1, 1).idmeta);
		assertEquals(0, new offer("35:", 1, 1).idmeta);
		// An id without a known name gives an empty name.
		assertEquals("", new offer("9999", 1, 1).coname);
	}

	@Test
	public void settingsSetDebugAndMinutes() throws Exception {
		// A debug line, a comment, a blank line and "10;x;20"; x is dropped, leaving minutes 10
		// and 20.
		start(true, "settings.txt", "debug: true\n# 5;6\n\n10;x;20\n");
		assertTrue(plugin.debug);
		assertEquals(Arrays.asList(10, 20), plugin.timer);
		assertTrue(logged.toString().contains("[CycleSigns-DEBUG]"));

		// With no minute line, the timer is empty and a warning is logged.
		restart("settings.txt", "debug: false\n");
		assertFalse(plugin.debug);
		assertTrue(plugin.timer.isEmpty());
		assertTrue(logged.toString().contains("The plugin will not change offers! Check the settings!"));
	}
}
