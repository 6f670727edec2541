/*
 * Pulls the block between the "config wizard begin" and "config wizard end" lines out of a C
 * source file and turns it into Group objects plus Dep objects. doParse cuts the block at each
 * "</group>", builds one group per piece, and treats the text after the last group as dep blocks.
 * The groups are stored in the static groupList before any dep is parsed, because triggers and
 * actions resolve their group, item and value names against that list without regard to case. The
 * deps go to the static depList and are read back through getDeps; each parse replaces both lists.
 */
package org.cysatra.pin.config.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cysatra.pin.config.parser.Dep.DepType;
import org.cysatra.pin.config.parser.InputObject.InputType;
import org.cysatra.pin.util.FileUtil;

/**
 * Code template file parser.
 *
 */
public class TemplateParser {

	/**
	 * Groups from the most recent parse; queryGroup, queryConfigItem and queryConfigValue search
	 * only this list.
	 */
	private static List<Group> groupList = new ArrayList<Group>();
	private static List<Dep> depList = new ArrayList<Dep>();

	/**
	 * Runs the same extraction as parse on one fixed file path and discards the returned groups.
	 */
	public static void main(String[] args) throws IOException {
		String raw = FileUtil.readFile(
				"D:\\eclipse\\repo\\Nuvoton\\0c8c627_10126_USB\\USB_Init.c")
				.toString();
		int start = raw.indexOf(FileUtil.enter,
				raw.indexOf("config wizard begin"));
		int end = raw.substring(0, raw.indexOf("config wizard end"))
				.lastIndexOf(FileUtil.enter);
		doParse(raw.substring(start, end).trim());
	}

	/**
	 * Parse *.c file into Group objects.
	 * 
	 * @param codeTemplatePath
	 *            The path of code template.
	 * @return An array of Group object.
	 * @throws IOException
	 */
	public static Group[] parse(String codeTemplatePath) throws IOException {
		String raw = FileUtil.readFile(codeTemplatePath).toString();
		// start is the line break that ends the line holding the begin marker, so the marker line
		// itself is left out of the block.
		int start = raw.indexOf(FileUtil.enter,
				raw.indexOf("config wizard begin"));
		// end is the last line break before the end marker, so the line holding that marker is
		// dropped as well.
		int end = raw.substring(0, raw.indexOf("config wizard end"))
				.lastIndexOf(FileUtil.enter);
		return doParse(raw.substring(start, end).trim());
	}

	/**
	 * Parse raw string into Group objects array.
	 * 
	 * @param rawStr
	 *            A raw config wizard block string.
	 * @return An array of Group object.
	 */
	private static Group[] doParse(String rawStr) {
		// This local list shadows the static field, which is only replaced once every group has
		// been parsed.
		List<Group> groupList = new ArrayList<Group>();
		// Every piece but the last is a group. The last piece is whatever follows the final
		// "</group>", which holds the dep blocks; the -1 limit keeps it even when it is empty.
		String[] raw = rawStr.split("</group>", -1);
		for (int i = 0; i < raw.length - 1; i++) {
			// Adds back, on its own line, the closing tag that split removed.
			String s = raw[i].trim() + FileUtil.enter + "</group>";
			groupList.add(parseGroup(s));
		}
		// This must happen before the deps are parsed, since trigger and action parsing look up
		// names in the static groupList.
		TemplateParser.groupList = groupList;

		// split drops trailing empty strings, so a block ending in "</dep>" leaves no empty piece
		// at the end. "</dep>" is added back to each piece. A block with no deps leaves one empty
		// piece, which holds no dep.
		String[] depRaw = raw[raw.length - 1].split("</dep>");
		List<Dep> depList = new ArrayList<Dep>();
		for (String s : depRaw) {
			if (s.trim().isEmpty()) {
				continue;
			}
			s = s.trim() + FileUtil.enter + "</dep>";
			depList.add(parseDep(s));
		}
		TemplateParser.depList = depList;
		return groupList.toArray(new Group[0]);
	}

	/**
	 * Returns the deps from the latest parse. Before any parse this is an empty list.
	 */
	public static List<Dep> getDeps() {
		return depList;
	}

	/**
	 * Parse group raw string to Group objects.
	 * 
	 * @param groupStr
	 * @return A Group object.
	 */
	private static Group parseGroup(String groupStr) {
		// The type comes from the opening tag. No type gives a plain Group, "pin" gives a
		// PinGroup, "combination" gives a CombinationGroup with its <map> values, and any other
		// type gives an OrGroup.
		String type = parseGroupType(groupStr);
		String groupName = parseGroupName(groupStr);
		Group group = null;
		if (type != null) {
			if (type.equals("pin")) {
				group = new PinGroup(groupName);
			} else {
				// Default and code lines are read only for typed groups other than "pin".
				String currentValue = parseGroupDefaultValue(groupStr);
				String code = parseGroupCode(groupStr);
				if (type.equals("combination")) {
					group = new CombinationGroup(groupName, code, currentValue);
					((CombinationGroup) group)
							.addAllValues(parseGroupValueMap(groupStr));
				} else {
					group = new OrGroup(groupName, code, currentValue);
				}
			}
		} else {
			group = new Group(groupName);
		}
		// The list blocks are matched with a regex chosen by the group type, and the input blocks
		// are added afterwards whatever the type.
		group.addAllItems(parseGroupLists(groupStr, type));
		group.addAllItems(parseGroupInputs(groupStr));
		return group;
	}

	/**
	 * Parse group type.
	 * 
	 * @param groupStr
	 * @return The name of group type.
	 */
	private static String parseGroupType(String groupStr) {
		// Looks for "=" only between the first "<" and the first ">". For example, "<group=pin>"
		// gives the piece "<group=pin"; "=" is at index 6, so the type is "pin". With no "=", the
		// result is null.
		int index = groupStr.substring(groupStr.indexOf("<"),
				groupStr.indexOf(">")).indexOf("=");
		if (index == -1) {
			return null;
		}
		return groupStr.substring(groupStr.indexOf("<"), groupStr.indexOf(">"))
				.substring(index + 1).trim();
	}

	/**
	 * Parse group name.
	 * 
	 * @param groupStr
	 * @return Group name.
	 */
	private static String parseGroupName(String groupStr) {
		// Takes the text after the first ">" up to the first line break, so "<group=pin> UART0"
		// followed by a line break gives "UART0".
		return groupStr.substring(groupStr.indexOf(">") + 1,
				groupStr.indexOf(FileUtil.enter)).trim();
	}

	private static String parseGroupDefaultValue(String groupStr) {
		// Uses the first "<default>" anywhere in the group text and keeps only the rest of its
		// line.
		if (groupStr.indexOf("<default>") == -1) {
			return null;
		}
		int start = groupStr.indexOf("<default>") + "<default>".length();
		return groupStr
				.substring(start, groupStr.indexOf(FileUtil.enter, start))
				.trim();
	}

	private static String parseGroupCode(String groupStr) {
		// The group code is only the rest of the "<code>" line, unlike parseConfigItemCode, which
		// takes everything after the tag.
		if (groupStr.indexOf("<code>") == -1) {
			return null;
		}
		int start = groupStr.indexOf("<code>") + "<code>".length();
		return groupStr
				.substring(start, groupStr.indexOf(FileUtil.enter, start))
				.trim();
	}

	/**
	 * Returns null when there is no <map>. Otherwise each line between <map> and </map> becomes
	 * one value.
	 */
	private static List<ConfigValue> parseGroupValueMap(String groupStr) {
		if (groupStr.indexOf("<map>") == -1) {
			return null;
		}
		int start = groupStr.indexOf("<map>") + "<map>".length();
		int end = groupStr.indexOf("</map>");
		String raw = groupStr.substring(start, end).trim();
		return parseConfigValues(raw);
	}

	/**
	 * Parse group lists block string.
	 * 
	 * @param groupStr
	 * @param type
	 * @return A list of ListTypeConfigItem objects.
	 */
	private static List<ListTypeConfigItem> parseGroupLists(String groupStr,
			String type) {
		String[] listStr = null;
		List<ListTypeConfigItem> configItems = new ArrayList<ListTypeConfigItem>();
		// A null type and "pin" share the plain list regex. A type other than "or" or
		// "combination" leaves listStr null, so an OrGroup built for such a type gets no list
		// items.
		if (type == null || type.equals("pin")) {
			listStr = RegexUtil.findAllMatchStrs(
					SytaxParseRegex.LIST_BLOCK_REGEX, groupStr);
		} else if (type.equals("or")) {
			listStr = RegexUtil.findAllMatchStrs(
					SytaxParseRegex.OR_GROUP_LIST_BLOCK_REGEX, groupStr);
		} else if (type.equals("combination")) {
			listStr = RegexUtil.findAllMatchStrs(
					SytaxParseRegex.COMBINATION_GROUP_BLOCK_LIST_REGEX,
					groupStr);
		}
		if (listStr != null) {
			for (String str : listStr) {
				configItems.add(parseListTypeConfigItem(str));
			}
			return configItems;
		} else {
			return configItems;
		}
	}

	private static List<InputTypeConfigItem> parseGroupInputs(String groupStr) {
		List<InputTypeConfigItem> configItems = new ArrayList<InputTypeConfigItem>();
		// Every input block found in the group becomes an item, whatever the group type.
		String[] raw = RegexUtil.findAllMatchStrs(
				SytaxParseRegex.SUPER_INPUT_BLOCK_REGEX, groupStr);
		for (String s : raw) {
			configItems.add(parseInputTypeConfigItem(s));
		}
		return configItems;
	}

	/**
	 * Parse list block string to ListTypeConfig objects.
	 * 
	 * @param configItemStr
	 * @return A ListTypeConfigItem object.
	 */
	private static ListTypeConfigItem parseListTypeConfigItem(
			String configItemStr) {
		String name = parseConfigItemName(configItemStr);
		String code = parseConfigItemCode(configItemStr);
		ConfigValue defaultValue = null;
		String str = null;

		int codeIndex = configItemStr.indexOf("<code>");
		int defaultIndex = configItemStr.indexOf("<default>");
		// The values start on the line after the name, or after the <default> line when there is
		// one, and run up to <code>, or to the end when there is no code.
		int s = configItemStr.indexOf(FileUtil.enter, Math.max(defaultIndex, 0));
		int e = codeIndex == -1 ? configItemStr.length() : codeIndex;
		str = configItemStr.substring(s, e).trim();

		List<ConfigValue> valueList = parseConfigValues(str);
		// The default is the first value whose display text equals the <default> text exactly,
		// including case. With no <default> line, or no equal value, it stays null.
		for (ConfigValue value : valueList) {
			if (value.getDisplayValue().equals(
					parseConfigItemDefaultValue(configItemStr))) {
				defaultValue = value;
				break;
			}
		}

		ListTypeConfigItem item = new ListTypeConfigItem(name, code,
				defaultValue);
		item.addAllValues(valueList);
		return item;
	}

	/**
	 * Parse raw string to list value.
	 * 
	 * @param raw
	 * @return A list of ConfigValue Objects.
	 */
	private static List<ConfigValue> parseConfigValues(String raw) {
		List<ConfigValue> valueList = new ArrayList<ConfigValue>();
		// Each line must contain "=>" after its first character, or substring throws. The name
		// runs from the second character up to "=>", and the display value is whatever follows the
		// last ">". For example, "x1 => On" gives the name "1" and the display value "On".
		for (String s : raw.split(FileUtil.enter)) {
			s = s.trim();
			String name = s.substring(1, s.indexOf("=>")).trim();
			String displayValue = s.substring(s.lastIndexOf(">") + 1).trim();
			valueList.add(new ConfigValue(name, displayValue));
		}
		return valueList;
	}

	/**
	 * Parse input config block string to InputTypeConfigItem objects.
	 * 
	 * @param configItemStr
	 * @return A InputTypeConfigItem object.
	 */
	private static InputTypeConfigItem parseInputTypeConfigItem(
			String configItemStr) {
		String name = parseConfigItemName(configItemStr);
		// The type is read from the "=" in the opening tag. A tag without it gives null, which
		// parseInputType cannot handle.
		String type = parseConfigItemInputType(configItemStr);
		String code = parseConfigItemCode(configItemStr);
		String defaultValue = parseConfigItemDefaultValue(configItemStr);
		// An input default is not one of a set of listed values, so it is wrapped with a null
		// name.
		ConfigValue configValue = defaultValue == null ? null : new ConfigValue(
				null, defaultValue);

		InputObject inputObject = parseInputType(type);
		return new InputTypeConfigItem(name, code, inputObject, configValue);
	}

	/**
	 * Parse input type string to InputObject object.
	 * 
	 * @param inputType
	 * @return A InputObject object.
	 */
	private static InputObject parseInputType(String inputType) {
		String dataType = null;
		InputType type = null;
		IInputRange range = null;

		// Accepted forms are "integer[a-b]" and "float[a-b]" for a range, "x[n]" for a string of
		// at most n characters, and a bare type name. For example, "integer[0-255]" gives Integer
		// with a range of 0 to 255.
		int bl = inputType.indexOf("[");
		int br = inputType.indexOf("]");
		// The "-" is searched in the whole type text. A bound written with a minus sign leaves an
		// empty split piece, which fails to parse.
		int line = inputType.indexOf("-");
		if (bl != -1) {
			dataType = inputType.substring(0, bl).trim();
			if (line != -1) {
				String rangeStr = inputType.substring(bl + 1, br).trim();
				String[] r = rangeStr.split("-");
				Number min = null;
				Number max = null;
				if (dataType.equals("integer")) {
					min = Integer.parseInt(r[0].trim());
					max = Integer.parseInt(r[1].trim());
					type = InputType.Integer;
				} else {
					// With a range, any data type other than "integer" is read as Float.
					min = Float.parseFloat(r[0].trim());
					max = Float.parseFloat(r[1].trim());
					type = InputType.Float;
				}
				range = new NumberInputRange(min, max);
			} else {
				// Brackets without "-" always mean a String length limit, even when the data type
				// is "integer".
				int max = Integer.parseInt(inputType.substring(bl + 1, br)
						.trim());
				type = InputType.String;
				range = new StringInputRange(max);
			}
		} else {
			// Without brackets, "integer" spans the whole int range, "float" spans plus to minus
			// Float.MAX_VALUE, and anything else is an unlimited String.
			dataType = inputType;
			if (dataType.equals("integer")) {
				type = InputType.Integer;
				range = new NumberInputRange(Integer.MIN_VALUE, Integer.MAX_VALUE);
			} else if (dataType.equals("float")) {
				type = InputType.Float;
				range = new NumberInputRange(-Float.MAX_VALUE, Float.MAX_VALUE);
			} else {
				type = InputType.String;
				range = new StringInputRange(Integer.MAX_VALUE);
			}
		}
		return new InputObject(type, range);
	}

	private static String parseConfigItemName(String configItemStr) {
		// Same rule as parseGroupName: the text after the first ">" up to the first line break.
		return configItemStr.substring(configItemStr.indexOf(">") + 1,
				configItemStr.indexOf(FileUtil.enter)).trim();
	}

	private static String parseConfigItemCode(String configItemStr) {
		if (configItemStr.indexOf("<code>") == -1) {
			return null;
		}
		// Takes everything after "<code>" to the end of the item text, not just one line.
		return configItemStr.substring(
				configItemStr.indexOf("<code>") + "<code>".length()).trim();
	}

	private static String parseConfigItemDefaultValue(String configItemStr) {
		if (configItemStr.indexOf("<default>") == -1) {
			return null;
		}
		int start = configItemStr.indexOf("<default>") + "<default>".length();
		return configItemStr
				.substring(start, configItemStr.indexOf(FileUtil.enter, start))
				.trim();
	}

	private static String parseConfigItemInputType(String configItemStr) {
		int index = configItemStr.substring(configItemStr.indexOf("<"),
				configItemStr.indexOf(">")).indexOf("=");
		if (index == -1) {
			return null;
		}
		return configItemStr
				.substring(configItemStr.indexOf("<"),
						configItemStr.indexOf(">")).substring(index + 1)
				.trim();
	}

	private static Dep parseDep(String depStr) {
		String type = parseDepType(depStr);
		// Only the exact text "state" gives a state dep; every other type becomes a value dep.
		DepType depType = type.equals("state") ? DepType.state : DepType.value;

		Dep dep = new Dep(depType);
		dep.addAllTriggers(parseDepTriggers(depStr));
		// The set removes duplicate group names when several triggers refer to one group, and its
		// order is not fixed.
		Set<String> groupNames = new HashSet<String>();
		for (int i = 0; i < dep.getTriggerList().size(); i++) {
			groupNames.add(dep.getTriggerList().get(i).getGroupName());
		}
		dep.setGroupNames(groupNames.toArray(new String[0]));
		// The dep type decides which form parseAction expects for each action.
		dep.addAllActions(parseDepActions(depStr, depType));
		return dep;
	}

	/**
	 * Parse dep type string.
	 * 
	 * @param depStr
	 * @return The type name of dep block.
	 */
	private static String parseDepType(String depStr) {
		int start = depStr.indexOf("<type>");
		start += "<type>".length();
		// The type is the rest of the line that follows "<type>".
		return depStr.substring(start, depStr.indexOf(FileUtil.enter, start))
				.trim();
	}

	private static List<Trigger> parseDepTriggers(String depStr) {
		List<Trigger> triggerList = new ArrayList<Trigger>();
		String[] raw = RegexUtil.findAllMatchStrs(
				SytaxParseRegex.DEP_TRIGGER_REGEX, depStr);
		for (String s : raw) {
			triggerList.add(parseTrigger(s));
		}
		return triggerList;
	}

	private static Trigger parseTrigger(String tiggerStr) {
		// "!=" must be tested first, since the "=" parser would cut at the "=" of "!=" and leave
		// "!" at the end of the item name.
		if (tiggerStr.contains("!=")) {
			return doParseTriggerContainInequalSign(tiggerStr);
		} else {
			return doParseTriggerContainEqualSign(tiggerStr);
		}
	}

	private static Trigger doParseTriggerContainEqualSign(String tiggerStr) {
		// Parses "<trigger> Group -> Item = A|B". For example, "<trigger> UART0 -> Mode =
		// Fast|Slow" gives the group UART0, the item Mode and the accepted values Fast and Slow.
		String groupName = tiggerStr.substring(
				tiggerStr.indexOf("<trigger>") + "<trigger>".length(),
				tiggerStr.indexOf("->")).trim();
		String configItem = tiggerStr.substring(
				tiggerStr.indexOf("->") + "->".length(),
				tiggerStr.indexOf("=")).trim();
		String[] values = tiggerStr.substring(tiggerStr.indexOf("=") + 1)
				.trim().split("[|]");
		ConfigItem item = queryConfigItem(groupName, configItem);
		List<ConfigValue> valueList = new ArrayList<ConfigValue>();
		// Each value is matched without regard to case. A name that is not found still yields a
		// ConfigValue with a null name.
		for (String s : values) {
			ConfigValue value = queryConfigValue(groupName, configItem,
					s.trim());
			valueList.add(value);
		}
		Trigger trigger = new Trigger(item, valueList);
		trigger.setGroupName(groupName);
		return trigger;
	}

	private static Trigger doParseTriggerContainInequalSign(String tiggerStr) {
		String groupName = tiggerStr.substring(
				tiggerStr.indexOf("<trigger>") + "<trigger>".length(),
				tiggerStr.indexOf("->")).trim();
		String configItem = tiggerStr.substring(
				tiggerStr.indexOf("->") + "->".length(),
				tiggerStr.indexOf("!=")).trim();
		// Only one excluded value is read; everything after "!=" is taken as that value.
		String value = tiggerStr.substring(tiggerStr.indexOf("!=") + 2).trim();
		ConfigItem item = queryConfigItem(groupName, configItem);
		ConfigValue nonConfigValue = queryConfigValue(groupName, configItem,
				value);
		Trigger trigger = new Trigger(item, nonConfigValue);
		trigger.setGroupName(groupName);
		return trigger;
	}

	private static List<IAction> parseDepActions(String depStr, DepType depType) {
		List<IAction> actionList = new ArrayList<IAction>();
		String[] actions = RegexUtil.findAllMatchStrs(
				SytaxParseRegex.DEP_ACTION_REGEX, depStr);
		for (String s : actions) {
			actionList.add(parseAction(s, depType));
		}
		return actionList;
	}

	/**
	 * Parse dep.action block string.
	 * 
	 * @param actionStr
	 * @param depType
	 * @return An IAction object.
	 */
	private static IAction parseAction(String actionStr, DepType depType) {
		// A state action with "->" targets one item, as in "Group -> Item = disable". Without it,
		// the action targets a whole group, as in "Group = enable". Value actions always need
		// "->".
		if (depType == DepType.state) {
			if (actionStr.contains("->")) {
				String groupName = actionStr.substring(
						actionStr.indexOf("<action>") + "<action>".length(),
						actionStr.indexOf("->")).trim();
				String configItemName = actionStr.substring(
						actionStr.indexOf("->") + "->".length(),
						actionStr.indexOf("=")).trim();
				String state = actionStr.substring(actionStr.indexOf("=") + 1)
						.trim();
				ConfigItem configItem = queryConfigItem(groupName,
						configItemName);
				// Only "disable", in any case, gives false; any other word enables.
				boolean newState = state.equalsIgnoreCase("disable") ? false
						: true;
				return new ConfigItemStateTypeAction(configItem, newState);
			} else {
				String groupName = actionStr.substring(
						actionStr.indexOf("<action>") + "<action>".length(),
						actionStr.indexOf("=")).trim();
				String state = actionStr.substring(actionStr.indexOf("=") + 1)
						.trim();
				Group group = queryGroup(groupName);
				boolean newState = state.equalsIgnoreCase("disable") ? false
						: true;
				return new GroupStateTypeAction(group, newState);
			}
		} else {
			String groupName = actionStr.substring(
					actionStr.indexOf("<action>") + "<action>".length(),
					actionStr.indexOf("->")).trim();
			String configItemName = actionStr.substring(
					actionStr.indexOf("->") + "->".length(),
					actionStr.indexOf("=")).trim();
			String configValue = actionStr.substring(actionStr.indexOf("=") + 1)
					.trim();
			ConfigItem configItem = queryConfigItem(groupName, configItemName);
			ConfigValue newValue = queryConfigValue(groupName, configItemName,
					configValue);
			return new ValueTypeAction(configItem, newValue);
		}
	}

	private static Group queryGroup(String groupName) {
		// Returns the first group whose name matches without regard to case, or null when none
		// does.
		for (Group group : groupList) {
			if (group.getName().equalsIgnoreCase(groupName)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Returns null when the group or the item is not found, and the trigger or action then holds a
	 * null item.
	 */
	private static ConfigItem queryConfigItem(String groupName,
			String configItemName) {
		for (Group group : groupList) {
			if (group.getName().equalsIgnoreCase(groupName)) {
				for (ConfigItem item : group.getItemsList()) {
					if (item.getName().equalsIgnoreCase(configItemName)) {
						return item;
					}
				}
			}
		}
		return null;
	}

	private static ConfigValue queryConfigValue(String groupName,
			String configItemName, String value) {
		for (Group group : groupList) {
			if (group.getName().equalsIgnoreCase(groupName)) {
				for (ConfigItem item : group.getItemsList()) {
					if (item.getName().equalsIgnoreCase(configItemName)) {
						for (ConfigValue v : item.getValueList()) {
							if (v.getDisplayValue().equalsIgnoreCase(value)) {
								return v;
							}
						}
					}
				}
			}
		}
		// When no listed value matches, as happens for input items with no value list, a new value
		// with a null name carries the raw text.
		return new ConfigValue(null, value);
	}
}
