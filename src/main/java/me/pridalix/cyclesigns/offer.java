/*
 * Turns one offer entry into an object holding the parsed numeric id, an optional meta value after
 * a colon and a display name; the entry is given as item id text, an amount and a price. The
 * constructor parses the id text through stoint and clamps bad numbers, printing an error line to
 * standard output when it does. It then stores the amount and price unchanged and fills the name
 * by running the whole lookup table in getName. getName relies on getIdName writing the matched
 * name into the shared coname field, so the raw id must be set before it runs. toString writes the
 * entry back as semicolon-separated text.
 */
package me.pridalix.cyclesigns;

/**
 * Fields are package-private, so other classes in the package can read or change them directly.
 * Changing id later does not update idnum or idmeta, and coname changes only when getName is
 * called again.
 */
public class offer {
	/**
	 * Raw id text exactly as passed in, such as "35" or "35:14"; the name lookup and toString both
	 * use this text, not the parsed numbers.
	 */
	String id;
	/**
	 * idnum is at least 1 after construction; amount is stored as given with no range check, so
	 * zero or negative values pass through.
	 */
	int idnum, amount;
	/**
	 * Meta value taken from the part after the colon; it stays 0 when the id has no colon and is
	 * never negative after construction.
	 */
	short idmeta = 0;
	/**
	 * Stored without any check, so zero or negative prices are kept.
	 */
	double price;
	/**
	 * Starts as empty text and stays empty when the id text matches no table key, because
	 * getIdName writes this field only on a match.
	 */
	String coname = "";
	
	/**
	 * idstart must not be null, because contains is called on it at once.
	 */
	public offer (String idstart, int amountstart, double pricestart) {
		this.id = idstart;
		
		// For "35:14", idnum is 35 and idmeta is 14. Without a colon, idmeta stays 0; with
		// nothing after the colon, the meta is empty and counts as an error.
		if (this.id.contains(":"))
		{
			// The limit of -1 keeps trailing empty parts, so "35:" gives two parts with the second
			// empty instead of a single part, and idme[1] always exists. Anything after a second
			// colon, as in "35:1:2", is ignored.
			String [] idme = id.split(":", -1);
			// An empty part before the colon, as in ":5", parses to 0 and is clamped to 1 below.
			this.idnum = stoint(idme[0]);
			// The cast keeps only the low 16 bits: 40000 becomes -25536, which the check below
			// resets to 0, while values up to 32767 pass unchanged.
			this.idmeta = (short)stoint(idme[1]);
		} else {
			this.idnum = stoint(this.id);
		}
		
		// Catches both a failed parse, where stoint returns 0, and an explicit 0 or negative id.
		// For example "abc" prints the error twice, once in stoint and once here, and ends with
		// idnum 1.
		if(this.idnum < 1) {
			System.out.println("[CycleSign]Offers file contains an error!");
			this.idnum = 1;
		}
		
		// A negative meta comes from text such as "35:-3" or from the short cast above; it is
		// reset to 0 rather than rejected.
		if(this.idmeta < 0) {
			System.out.println("[CycleSign]Offers file contains an error!");
			this.idmeta = 0;
		}
		
		this.amount = amountstart;
		this.price = pricestart;
		
		// Must run after this.id is set, because getIdName compares each key against that field.
		// getName also writes coname itself, so this assignment stores the same value again.
		this.coname = getName();
	}
	
	/**
	 * The parameter id hides the field of the same name here. Text that Integer.parseInt rejects,
	 * such as "", "1.5" or a value beyond the int range, prints an error and yields 0. A real "0"
	 * also yields 0, so callers cannot tell the two apart and depend on the range checks in the
	 * constructor.
	 */
	private int stoint (String id) {
		int id2 = 0;
		
		try {
		id2 = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			System.out.println("[CycleSign]Offers file contains an error!");
		}
		
		return id2;
	}
	
	/**
	 * Looks the raw id text up in a fixed table of key and name pairs by calling getIdName once
	 * per pair. Keys match only by exact text, so "35:0", "035" or " 35" find no name even though
	 * they parse to the same numbers as "35". If a key appeared twice, the later pair would win,
	 * since each match overwrites the field.
	 */
	public String getName() {
		// This local only receives each call's return value. After the last call it holds a name
		// only when the id equals that final key, and it is not what the method returns.
		String coname = "";
		
		// Plain ids and id:meta variants are separate keys, and equals needs the whole text, so at
		// most one distinct key can match; the order of calls matters only for repeated keys.
		coname = getIdName("1", "Stone");
		coname = getIdName("2", "Grass");
		coname = getIdName("3", "Dirt");
		coname = getIdName("4", "Cobblestone");
		coname = getIdName("5", "Wooden Plank");
		coname = getIdName("6", "Sapling");
		coname = getIdName("6:1", "Sapling (Pine)");
		coname = getIdName("6:2", "Sapling (Birch)");
		coname = getIdName("7", "Bedrock");
		coname = getIdName("8", "Water (Still)");
		coname = getIdName("9", "Water");
		coname = getIdName("10", "Lava (Still)");
		coname = getIdName("11", "Lava");
		coname = getIdName("12", "Sand");
		coname = getIdName("13", "Gravel");
		coname = getIdName("14", "Gold Ore");
		coname = getIdName("15", "Iron Ore");
		coname = getIdName("16", "Coal Ore");
		coname = getIdName("17", "Wood");
		coname = getIdName("17:1", "Wood (Pine)");
		coname = getIdName("17:2", "Wood (Birch)");
		coname = getIdName("18", "Leaves");
		coname = getIdName("18:1", "Leaves (Pine)");
		coname = getIdName("18:2", "Leaves (Birch)");
		coname = getIdName("19", "Sponge");
		coname = getIdName("20", "Glass");
		coname = getIdName("21", "Lapis Lazuli Ore");
		coname = getIdName("22", "Lapis Lazuli Block");
		coname = getIdName("23", "Dispenser");
		coname = getIdName("24", "Sandstone");
		coname = getIdName("25", "Note Block");
		coname = getIdName("26", "Bed (Block)");
		coname = getIdName("27", "Powered Rail");
		coname = getIdName("28", "Detector Rail");
		coname = getIdName("29", "Sticky Piston");
		coname = getIdName("30", "Web");
		coname = getIdName("31", "Tall Grass (Dead Shrub)");
		coname = getIdName("31:1", "Tall Grass");
		coname = getIdName("31:2", "Tall Grass (Fern)");
		coname = getIdName("32", "Dead Shrub");
		coname = getIdName("33", "Piston");
		coname = getIdName("34", "Piston (Head)");
		coname = getIdName("35", "Wool");
		
		coname = getIdName("35:1", "Orange Wool");
		coname = getIdName("35:2", "Magenta Wool");
		coname = getIdName("35:3", "Light Blue Wool");
		coname = getIdName("35:4", "Yellow Wool");
		coname = getIdName("35:5", "Lime Wool");
		coname = getIdName("35:6", "Pink Wool");
		coname = getIdName("35:7", "Gray Wool");
		coname = getIdName("35:8", "Light Gray Wool");
		coname = getIdName("35:9", "Cyan Wool");
		coname = getIdName("35:10", "Purple Wool");
		coname = getIdName("35:11", "Blue Wool");
		coname = getIdName("35:12", "Brown Wool");
		coname = getIdName("35:13", "Green Wool");
		coname = getIdName("35:14",	"Red Wool");
		coname = getIdName("35:15", "Black Wool");
		
		coname = getIdName("37", "Dandelion");
		coname = getIdName("38", "Rose");
		coname = getIdName("39", "Brown Mushroom");
		coname = getIdName("40", "Red Mushroom");
		coname = getIdName("41", "Block of Gold");
		coname = getIdName("42", "Block of Iron");
		coname = getIdName("43", "Stone Slab (Double)");
		
		coname = getIdName("43:1", "Sandstone Slab (Double)");
		coname = getIdName("43:2", "Wooden Slab (Double)");
		coname = getIdName("43:3", "Cobblestone Slab (Double)");
		coname = getIdName("43:4", "Brick Slab (Double)");
		coname = getIdName("43:5", "Stone Brick Slab (Double)");
		
		coname = getIdName("44", "Stone Slab");
		
		coname = getIdName("44:1", "Sandstone Slab");
		coname = getIdName("44:2", "Wooden Slab");
		coname = getIdName("44:3", "Cobblestone Slab");
		coname = getIdName("44:4", "Brick Slab");
		coname = getIdName("44:5", "Stone Brick Slab");
		
		coname = getIdName("45", "Brick");
		coname = getIdName("46", "TNT");
		coname = getIdName("47", "Bookcase");
		coname = getIdName("48", "Moss Stone");
		coname = getIdName("49", "Obsidian");
		coname = getIdName("50", "Torch");
		coname = getIdName("51", "Fire");
		coname = getIdName("52", "Mob Spawner");
		coname = getIdName("53", "Wooden Stairs");
		coname = getIdName("54", "Chest");
		coname = getIdName("55", "Redstone Wire");
		coname = getIdName("56", "Diamond Ore");
		coname = getIdName("57", "Block of Diamond");
		coname = getIdName("58", "Workbench");
		coname = getIdName("59", "Wheat (Crop)");
		coname = getIdName("60", "Farmland");
		coname = getIdName("61", "Furnace");
		coname = getIdName("62", "Furnace (Smelting)");
		coname = getIdName("63", "Sign (Block)");
		coname = getIdName("64", "Wood Door (Block)");
		coname = getIdName("65", "Ladder");
		coname = getIdName("66", "Rails");
		coname = getIdName("67", "Cobblestone Stairs");
		coname = getIdName("68", "Sign (Wall Block)");
		coname = getIdName("69", "Lever");
		coname = getIdName("70", "Stone Pressure Plate");
		coname = getIdName("71", "Iron Door (Block)");
		coname = getIdName("72", "Wooden Pressure Plate");
		coname = getIdName("73", "Redstone Ore");
		coname = getIdName("74", "Redstone Ore (Glowing)");
		coname = getIdName("75", "Redstone Torch (Off)");
		coname = getIdName("76", "Redstone Torch");
		coname = getIdName("77", "Stone Button");
		coname = getIdName("78", "Snow");
		coname = getIdName("79", "Ice");
		coname = getIdName("80", "Snow Block");
		coname = getIdName("81", "Cactus");
		coname = getIdName("82", "Clay Block");
		coname = getIdName("83", "Sugar Cane (Block)");
		coname = getIdName("84", "Jukebox");
		coname = getIdName("85", "Fence");
		coname = getIdName("86", "Pumpkin");
		coname = getIdName("87", "Netherrack");
		coname = getIdName("88", "Soul Sand");
		coname = getIdName("89", "Glowstone");
		coname = getIdName("90", "Portal");
		coname = getIdName("91", "Jack-O-Lantern");
		coname = getIdName("92", "Cake (Block)");
		coname = getIdName("93", "Redstone Repeater (Block Off)");
		coname = getIdName("94", "Redstone Repeater (Block On)");
		coname = getIdName("95", "Locked Chest");
		coname = getIdName("96", "Trapdoor");
		coname = getIdName("97", "Silverfish Stone");
		coname = getIdName("98", "Stone Bricks");
		
		coname = getIdName("98:1", "Mossy Stone Bricks");
		coname = getIdName("98:2", "Cracked Stone Bricks");
		
		coname = getIdName("99", "Brown Mushroom (Block)");
		coname = getIdName("100", "Red Mushroom (Block)");
		coname = getIdName("101", "Iron Bars");
		coname = getIdName("102", "Glass Pane");
		coname = getIdName("103", "Melon (Block)");
		coname = getIdName("104", "Pumpkin Vine");
		coname = getIdName("105", "Melon Vine");
		coname = getIdName("106", "Vines");
		coname = getIdName("107", "Fence Gate");
		coname = getIdName("108", "Brick Stairs");
		coname = getIdName("109", "Stone Brick Stairs");
		coname = getIdName("110", "Mycelium");
		coname = getIdName("111", "Lily Pad");
		coname = getIdName("112", "Nether Brick");
		coname = getIdName("113", "Nether Brick Fence");
		coname = getIdName("114", "Nether Brick Stairs");
		coname = getIdName("115", "Nether Wart");
		coname = getIdName("116", "Enchantment Table");
		coname = getIdName("117", "Brewing Stand (Block)");
		coname = getIdName("118", "Cauldron (Block)");
		coname = getIdName("119", "End Portal");
		coname = getIdName("120", "End Portal Frame");
		coname = getIdName("121", "End Stone");
		coname = getIdName("122", "Dragon Egg");
		
		coname = getIdName("256", "Iron Shovel");
		coname = getIdName("257", "Iron Pickaxe");
		coname = getIdName("258", "Iron Axe");
		coname = getIdName("259", "Flint and Steel");
		coname = getIdName("260", "Apple");
		coname = getIdName("261", "Bow");
		coname = getIdName("262", "Arrow");
		coname = getIdName("263", "Coal");
		coname = getIdName("263:1", "Charcoal");
		coname = getIdName("264", "Diamond Gem");
		coname = getIdName("265", "Iron Ingot");
		coname = getIdName("266", "Gold Ingot");
		coname = getIdName("267", "Iron Sword");
		coname = getIdName("268", "Wooden Sword");
		coname = getIdName("269", "Wooden Shovel");
		coname = getIdName("270", "Wooden Pickaxe");
		coname = getIdName("271", "Wooden Axe");
		coname = getIdName("272", "Stone Sword");
		coname = getIdName("273", "Stone Shovel");
		coname = getIdName("274", "Stone Pickaxe");
		coname = getIdName("275", "Stone Axe");
		coname = getIdName("276", "Diamond Sword");
		coname = getIdName("277", "Diamond Shovel");
		coname = getIdName("278", "Diamond Pickaxe");
		coname = getIdName("279", "Diamond Axe");
		coname = getIdName("280", "Stick");
		coname = getIdName("281", "Bowl");
		coname = getIdName("282", "Mushroom Stew");
		coname = getIdName("283", "Gold Sword");
		coname = getIdName("284", "Gold Shovel");
		coname = getIdName("285", "Gold Pickaxe");
		coname = getIdName("286", "Gold Axe");
		coname = getIdName("287", "String");
		coname = getIdName("288", "Feather");
		coname = getIdName("289", "Gunpowder");
		coname = getIdName("290", "Wooden Hoe");
		coname = getIdName("291", "Stone Hoe");
		coname = getIdName("292", "Iron Hoe");
		coname = getIdName("293", "Diamond Hoe");
		coname = getIdName("294", "Gold Hoe");
		coname = getIdName("295", "Wheat Seeds");
		coname = getIdName("296", "Wheat");
		coname = getIdName("297", "Bread");
		coname = getIdName("298", "Leather Helmet");
		coname = getIdName("299", "Leather Chestplate");
		coname = getIdName("300", "Leather Leggings");
		coname = getIdName("301", "Leather Boots");
		coname = getIdName("302", "Chainmail Helmet");
		coname = getIdName("303", "Chainmail Chestplate");
		coname = getIdName("304", "Chainmail Leggings");
		coname = getIdName("305", "Chainmail Boots");
		coname = getIdName("306", "Iron Helmet");
		coname = getIdName("307", "Iron Chestplate");
		coname = getIdName("308", "Iron Leggings");
		coname = getIdName("309", "Iron Boots");
		coname = getIdName("310", "Diamond Helmet");
		coname = getIdName("311", "Diamond Chestplate");
		coname = getIdName("312", "Diamond Leggings");
		coname = getIdName("313", "Diamond Boots");
		coname = getIdName("314", "Gold Helmet");
		coname = getIdName("315", "Gold Chestplate");
		coname = getIdName("316", "Gold Leggings");
		coname = getIdName("317", "Gold Boots");
		coname = getIdName("318", "Flint");
		coname = getIdName("319", "Raw Porkchop");
		coname = getIdName("320", "Cooked Porkchop");
		coname = getIdName("321", "Painting");
		coname = getIdName("322", "Gold Apple");
		coname = getIdName("323", "Sign");
		coname = getIdName("324", "Wooden Door");
		coname = getIdName("325", "Bucket");
		coname = getIdName("326", "Bucket (Water)");
		coname = getIdName("327", "Bucket (Lava)");
		coname = getIdName("328", "Minecart");
		coname = getIdName("329", "Saddle");
		coname = getIdName("330", "Iron Door");
		coname = getIdName("331", "Redstone Dust");
		coname = getIdName("332", "Snowball");
		coname = getIdName("333", "Boat");
		coname = getIdName("334", "Leather");
		coname = getIdName("335", "Bucket (Milk)");
		coname = getIdName("336", "Clay Brick");
		coname = getIdName("337", "Clay");
		coname = getIdName("338", "Sugar Cane");
		coname = getIdName("339", "Paper");
		coname = getIdName("340", "Book");
		coname = getIdName("341", "Slime Ball");
		coname = getIdName("342", "Storage Minecart");
		coname = getIdName("343", "Powered Minecart");
		coname = getIdName("344", "Egg");
		coname = getIdName("345", "Compass");
		coname = getIdName("346", "Fishing Rod");
		coname = getIdName("347", "Watch");
		coname = getIdName("348", "Glowstone Dust");
		coname = getIdName("349", "Raw Fish");
		coname = getIdName("350", "Cooked Fish");
		coname = getIdName("351", "Ink Sack");
		
		coname = getIdName("351:1", "Rose Red Dye");
		coname = getIdName("351:2", "Cactus Green Dye");
		coname = getIdName("351:3", "Coca Bean");
		coname = getIdName("351:4", "Lapis Lazuli");
		coname = getIdName("351:5", "Purple Dye");
		coname = getIdName("351:6", "Cyan Dye");
		coname = getIdName("351:7", "Light Gray Dye");
		coname = getIdName("351:8", "Gray Dye");
		coname = getIdName("351:9", "Pink Dye");
		coname = getIdName("351:10", "Lime Dye");
		coname = getIdName("351:11", "Dandelion Yellow Dye");
		coname = getIdName("351:12", "Light Blue Dye");
		coname = getIdName("351:13", "Magenta Dye");
		coname = getIdName("351:14", "Orange Dye");
		coname = getIdName("351:15", "Bone Meal");
		
		coname = getIdName("352", "Bone");
		coname = getIdName("353", "Sugar");
		coname = getIdName("354", "Cake");
		coname = getIdName("355", "Bed");
		coname = getIdName("356", "Redstone Repeater");
		coname = getIdName("357", "Cookie");
		coname = getIdName("358", "Map");
		coname = getIdName("359", "Shears");
		coname = getIdName("360", "Melon (Slice)");
		coname = getIdName("361", "Pumpkin Seeds");
		coname = getIdName("362", "Melon Seeds");
		coname = getIdName("363", "Raw Beef");
		coname = getIdName("364", "Steak");
		coname = getIdName("365", "Raw Chicken");
		coname = getIdName("366", "Cooked Chicken");
		coname = getIdName("367", "Rotten Flesh");
		coname = getIdName("368", "Ender Perl");
		coname = getIdName("369", "Blaze Rod");
		coname = getIdName("370", "Ghast Tear");
		coname = getIdName("371", "Gold Nugget");
		coname = getIdName("372", "Nether Wart Seeds");
		coname = getIdName("373", "Water Bottle");
		
		// Potion meta values here stay below 32767, so they fit in a short and pass the
		// constructor's range checks unchanged.
		coname = getIdName("373:16", "Awkward Potion");
		coname = getIdName("373:32", "Thick Potion");
		coname = getIdName("373:64", "Mundane Potion");
		coname = getIdName("373:8193", "Regeneration Potion");
		coname = getIdName("373:8194", "Swiftness Potion");
		coname = getIdName("373:8195", "Fire Resistance Potion");
		coname = getIdName("373:8196", "Poison Potion");
		coname = getIdName("373:8197", "Healing Potion");
		coname = getIdName("373:8200", "Weakness Potion");
		coname = getIdName("373:8201", "Strength Potion (3:00)");
		coname = getIdName("373:8202", "Slowness Potion (1:30)");
		coname = getIdName("373:8204", "Harming Potion");
		coname = getIdName("373:8225", "Regeneration Potion II (0:22)");
		coname = getIdName("373:8226", "Swiftness Potion II (1:30)");
		coname = getIdName("373:8228", "Poison Potion II (0:22)");
		coname = getIdName("373:8229", "Healing Potion II");
		coname = getIdName("373:8233", "Strength Potion II (1:30)");
		coname = getIdName("373:8236", "Harming Potion II");
		coname = getIdName("373:8257", "Regeneration Potion (2:00)");
		coname = getIdName("373:8258", "Swiftness Potion (8:00)");
		coname = getIdName("373:8259", "Fire Resistance Potion (8:00)");
		coname = getIdName("373:8260", "Poison Potion (2:00)");
		coname = getIdName("373:8264", "Weakness Potion (4:00)");
		coname = getIdName("373:8265", "Strength Potion (8:00)");
		coname = getIdName("373:8266", "Slowness Potion (4:00)");
		coname = getIdName("373:16387", "Fire Resistance Splash (2:15)");
		coname = getIdName("373:16385", "Regeneration Splash (0:33)");
		coname = getIdName("373:16386", "Swiftness Splash (2:15)");
		coname = getIdName("373:16388", "Poison Splash (0:33)");
		coname = getIdName("373:16389", "Healing Splash");
		coname = getIdName("373:16392", "Weakness Splash (1:07)");
		coname = getIdName("373:16393", "Strength Splash (2:15)");
		coname = getIdName("373:16394", "Slowness Splash (1:07)");
		coname = getIdName("373:16396", "Harming Splash");
		coname = getIdName("373:16418", "Swiftness Splash II (1:07)");
		coname = getIdName("373:16420", "Poison Splash II (0:16)");
		coname = getIdName("373:16421", "Healing Splash II");
		coname = getIdName("373:16425", "Strength Splash II (1:07)");
		coname = getIdName("373:16428", "Harming Splash II");
		coname = getIdName("373:16449", "Regeneration Splash (1:30)");
		coname = getIdName("373:16450", "Swiftness Splash (6:00)");
		coname = getIdName("373:16451", "Fire Resistance Splash (6:00)");
		coname = getIdName("373:16452", "Poison Splash (1:30)");
		coname = getIdName("373:16456", "Weakness Splash (3:00)");
		coname = getIdName("373:16457", "Strength Splash (6:00)");
		coname = getIdName("373:16458", "Slowness Splash (3:00)");
		coname = getIdName("373:16471", "Regeneration Splash II (0:16)");
		
		coname = getIdName("374", "Glass Bottle");
		coname = getIdName("375", "Spider Eye");
		coname = getIdName("376", "Fermented Spider Eye");
		coname = getIdName("377", "Blaze Powder");
		coname = getIdName("378", "Magma Cream");
		coname = getIdName("379", "Brewing Stand");
		coname = getIdName("380", "Cauldron");
		coname = getIdName("381", "Eye of Ender");
		coname = getIdName("382", "Glistering Melon (Slice)");
		// Keys above 2000 are still looked up as text, and the constructor places no upper bound
		// on idnum.
		coname = getIdName("2256", "Music Disk (13)");
		coname = getIdName("2257", "Music Disk (Cat)");
		coname = getIdName("2258", "Music Disk (Blocks)");
		coname = getIdName("2259", "Music Disk (Chirp)");
		coname = getIdName("2260", "Music Disk (Far)");
		coname = getIdName("2261", "Music Disk (Mall)");
		coname = getIdName("2262", "Music Disk (Mellohi)");
		coname = getIdName("2263", "Music Disk (Stal)");
		coname = getIdName("2264", "Music Disk (Strad)");
		coname = getIdName("2265", "Music Disk (Ward)");
		coname = getIdName("2266", "Music Disk (11)");
		
		// the matching name was stored in the field by getIdName
		return this.coname;
	}
	
	/**
	 * Compares the field id, not a parameter, with one table key. On a match it stores name1 in
	 * the coname field and also returns it. Otherwise it returns empty text and leaves the field
	 * untouched, so earlier matches survive later non-matching calls.
	 */
	private String getIdName (String id1, String name1) {
		String coname2 = "";
		
		// Exact, case-sensitive text comparison; id "35:14" matches only the key "35:14", never
		// "35".
		if(id.equals(id1)) {
			coname2 = name1;
			this.coname = name1;
		}
		
		return coname2;
	}
	
	/**
	 * Writes the raw id text, amount and price joined by semicolons, leaving out the name and the
	 * parsed numbers. For example, id "35:14", amount 64 and price 2.5 give "35:14;64;2.5", and a
	 * price of 10 prints as 10.0 because it is a double.
	 */
	public String toString()
	{
		return this.id + ";" + this.amount + ";" + this.price;
	}

}
