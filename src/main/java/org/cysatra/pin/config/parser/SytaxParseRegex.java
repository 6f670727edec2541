/*
 * Holds the regular expressions for config text built from tagged blocks such as group, list,
 * input, map, code and dep. Whole-text patterns accept one or more blocks of any kind, and block
 * patterns match a single block. Line patterns take a block's opening tag and name up to the next
 * '<'. Item patterns pick out options, map pairs, code, defaults, triggers and actions inside a
 * block. All are plain strings, not compiled patterns.
 */
package org.cysatra.pin.config.parser;

/**
 * Regex used for config syntax parse.
 */
public class SytaxParseRegex {
	/**
	 * The completed regex contains all items.
	 * Hierarchy:
	 * Group/DepBlock 0-n
	 *   ListItem/InputItem 0-n
	 * <p>Group/DepBlock 1-n means at least capture 1 item.
	*/
	public static String COMPLETED_REGEX = "(?:(?:(?:<group>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<input\\s*=\\s*(?:integer|float|string|string\\[\\d+\\]|integer\\[\\d+-\\d+\\]|float\\[\\d+\\.\\d+-\\d+\\.\\d+\\])>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$\\s*|<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*|<input>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$\\s*|)+\\s*</group>)" //Group block
											+ "|(?:<group\\s*=\\s*or>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*<\\s*0\\s*=>\\s*Disable\\s*<[^>]+=>\\s*Enable\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*</group>)" //Or group block
											+ "|(?:<group\\s*=\\s*combination>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+)+<map>\\s*(?:<\\w+=>\\w+\\s*)+\\s*</map>\\s*<code>\\s*\\$[^\\$]+\\$\\s*</group>)" //Combination group block
											+ "|(?:<dep>\\s*<type>\\s*(?:state|value)\\s*(?:<trigger>\\s*[^<]+\\s*(?:=|!=)\\s*[^<]+\\s*)+(?:<action>\\s*[^<]+\\s*=\\s*[^<]+\\s*)+</dep>)" //Dep block
											+ "|(?:<group\\s*=\\s*pin>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*)+</group>))+\\s*)+"; //PinConfig block
	
	/**
	 * Completed regex without Dep block.
	*/
	public static String COMPLETED_REGEX_WITHOUT_DEPBLOCK = "(?:(?:(?:<group>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<input\\s*=\\s*(?:integer|float|string|string\\[\\d+\\]|integer\\[\\d+-\\d+\\]|float\\[\\d+\\.\\d+-\\d+\\.\\d+\\])>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$\\s*|<list>\\s*[\\w\\' '\\(\\)-]+\\s*(?:<default>\\s*[^<>]+\\s*)*(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*|<input>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$\\s*|)+\\s*</group>)" //Group block
											+ "|(?:<group\\s*=\\s*or>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*<[^>]+=>Enable\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*</group>)" //Or group block
											+ "|(?:<group\\s*=\\s*combination>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+)+<map>\\s*(?:<\\w+=>\\w+\\s*)+\\s*</map>\\s*<code>\\s*\\$[^\\$]+\\$\\s*</group>)" //Combination group block
											+ "|(?:<group\\s*=\\s*pin>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*)+</group>))+\\s*)+";

	/**
	 * Matches one block of any kind. The empty alternative lets a group hold no items.
	 */
	public static String GROUP_BLOCK_REGEX = "(?:<group>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<input\\s*=\\s*(?:integer|float|string|string\\[\\d+\\]|integer\\[\\d+-\\d+\\]|float\\[\\d+\\.\\d+-\\d+\\.\\d+\\])>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$\\s*|<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*|<input>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$\\s*|)+\\s*</group>)" //Group block
											+ "|(?:<group\\s*=\\s*or>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*<\\s*0\\s*=>\\s*Disable\\s*<[^>]+=>\\s*Enable\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*</group>)" //Or group block
											+ "|(?:<group\\s*=\\s*combination>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+)+<map>\\s*(?:<\\w+\\s*=>\\s*\\w+\\s*)+\\s*</map>\\s*<code>\\s*\\$[^\\$]+\\$\\s*</group>)" //Combination group block
											+ "|(?:<dep>\\s*<type>\\s*(?:state|value)\\s*(?:<trigger>\\s*[^<]+\\s*(?:=|!=)\\s*[^<]+\\s*)+(?:<action>\\s*[^<]+\\s*=\\s*[^<]+\\s*)+</dep>)" //Dep block
											+ "|(?:<group\\s*=\\s*pin>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*)+</group>)"; //PinConfig block
	
	/**
	 * Opening tag plus its name, stopping before the next tag, so in "<group> Clock\n<list>" it
	 * yields "<group> Clock\n".
	 */
	public static String GROUP_LINE_REGEX = "<group>\\s*[^<]+";
	/**
	 * One option such as "<1=>Enable"; the closing \b backtracks to the last word boundary, so
	 * trailing whitespace is left out.
	 */
	public static String GROUP_OPTION_ITEM_REGEX = "<[^>]+=>[^><]+\\b";

	/**
	 * The code tag with its dollar-delimited body; the body may not contain a dollar sign.
	 */
	public static String CODE_REGEX = "<code>\\s*\\$[^\\$]+\\$";
	/**
	 * Only the dollar-delimited code itself, without the code tag.
	 */
	public static String CODE_PART_REGEX = "\\$[^\\$]+\\$";

	/**
	 * Default tag and value; the match ends at a word boundary after a character other than a
	 * space, a quote or '<', so trailing spaces are not kept.
	 */
	public static String DEFAULT_REGEX = "<default>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+[^<\\' ']\\b";

	/**
	 * A whole or-group: a name, then one or more lists each offering "0=>Disable" followed by one
	 * Enable option, then a single code line.
	 */
	public static String OR_GROUP_BLOCK_REGEX = "<group\\s*=\\s*or>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*<\\s*0\\s*=>\\s*Disable\\s*<[^>]+=>\\s*Enable\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*</group>";
	public static String OR_GROUP_LINE_REGEX = "<group\\s*=\\s*or>\\s*[^<]+";
	/**
	 * One list of an or-group, from its name through the Enable option.
	 */
	public static String OR_GROUP_LIST_BLOCK_REGEX = "<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*<\\s*0\\s*=>\\s*Disable\\s*<[^>]+=>\\s*Enable";
	public static String OR_GROUP_LIST_BLOCK_CONTENT_REGEX = "<[\\w\\' '\\(\\)-\\[\\]\\.]+=>";
	
	/**
	 * A whole combination group: a name, one or more lists with at most one default each, a map of
	 * word pairs, then one code line.
	 */
	public static String COMBINATION_GROUP_BLOCK_REGEX = "<group\\s*=\\s*combination>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+)+<map>\\s*(?:<\\w+\\s*=>\\s*\\w+\\s*)+\\s*</map>\\s*<code>\\s*\\$[^\\$]+\\$\\s*</group>";
	public static String COMBINATION_GROUP_LINE_REGEX = "<group\\s*=\\s*combination>\\s*[^<]+";
	/**
	 * One list inside a combination group, options included; the final \b drops trailing
	 * whitespace, and no code line belongs to the list.
	 */
	public static String COMBINATION_GROUP_BLOCK_LIST_REGEX = "<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*(?:<[^>]+=>[^><]+\\s*)+\\b";
	/**
	 * The whole map block, needing at least one pair.
	 */
	public static String COMBINATION_GROUP_BLOCK_MAP_REGEX = "<map>\\s*(?:<\\w+\\s*=>\\s*\\w+\\s*)+\\s*</map>";
	/**
	 * One map pair such as "<a=>b", spaces allowed around "=>"; both sides are word characters
	 * only.
	 */
	public static String COMBINATION_GROUP_BLOCK_MAP_ITEM_REGEX = "<\\w+\\s*=>\\s*\\w+\\b";
	
	/**
	 * A pin group: a name, then one or more lists, each with at most one default, its options and
	 * its own code line.
	 */
	public static String PIN_CONFIG_GROUP_BLOCK_REGEX = "<group\\s*=\\s*pin>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)?(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$\\s*)+</group>";
	public static String PIN_CONFIG_GROUP_LINE_REGEX = "<group\\s*=\\s*pin>\\s*[^<]+";

	/**
	 * A list item: name, any number of defaults, one or more options, then its code.
	 */
	public static String LIST_BLOCK_REGEX = "<list>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*(?:<[^>]+=>[^><]+\\s*)+<code>\\s*\\$[^\\$]+\\$";
	public static String LIST_LINE_REGEX = "<list>\\s*[^<]+";
	
	/**
	 * An untyped input: name, optional defaults and code, with no options.
	 */
	public static String INPUT_BLOCK_REGEX = "<input>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$";
	public static String INPUT_LINE_REGEX = "<input>\\s*[^<]+";
	
	/**
	 * A typed input of integer, float or string, bare or bracketed, e.g. integer[0-255],
	 * float[0.5-2.5] or string[16].
	 */
	public static String SUPER_INPUT_BLOCK_REGEX = "<input\\s*=\\s*(?:integer|float|string|string\\[\\d+\\]|integer\\[\\d+-\\d+\\]|float\\[\\d+\\.\\d+-\\d+\\.\\d+\\])>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+\\s*(?:<default>\\s*[^<>]+\\s*)*<code>\\s*\\$[^\\$]+\\$";
	public static String SUPER_INPUT_LINE_REGEX = "<input\\s*=\\s*(?:integer|float|string|string\\[\\d+\\]|integer\\[\\d+-\\d+\\]|float\\[\\d+\\.\\d+-\\d+\\.\\d+\\])>\\s*[^<]+";
	
	public static String SUPER_INTEGER_INPUT_LINE_REGEX = "<input\\s*=\\s*integer>\\s*[^<]+";
	/**
	 * Range bounds are unsigned digits, so negative limits do not match.
	 */
	public static String SUPER_INTEGER_RANGE_INPUT_REGEX = "<input\\s*=\\s*integer\\[\\d+-\\d+\\]>\\s*[^<]+";
	
	public static String SUPER_INTEGER_STRING_INPUT_REGEX = "<input\\s*=\\s*string>\\s*[^<]+";
	/**
	 * String input with a bracketed length such as string[32].
	 */
	public static String SUPER_RANGE_STRING_INPUT_REGEX = "<input\\s*=\\s*string\\[\\d+\\]>\\s*[^<]+";

	public static String SUPER_FLOAT_INPUT_REGEX = "<input\\s*=\\s*float>\\s*[^<]+";
	/**
	 * Both bounds need a decimal point: float[0.0-3.3] matches, float[0-3] does not.
	 */
	public static String SUPER_RANGE_FLOAT_INPUT_REGEX = "<input\\s*=\\s*float\\[\\d+\\.\\d+-\\d+\\.\\d+\\]>\\s*[^<]+";

	/**
	 * A dependency block: a state or value type, one or more triggers using = or !=, then one or
	 * more actions using =.
	 */
	public static String DEP_BLOCK_REGEX = "<dep>\\s*<type>\\s*(?:state|value)\\s*(?:<trigger>\\s*[^<]+\\s*(?:=|!=)\\s*[^<]+\\s*)+(?:<action>\\s*[^<]+\\s*=\\s*[^<]+\\s*)+</dep>";
	/**
	 * Type line, ending at a word boundary so trailing spaces are dropped.
	 */
	public static String DEP_TYPE_REGEX = "<type>\\s*[\\w\\' '\\(\\)-\\[\\]\\.]+[^<\\' ']\\b";
	/**
	 * One trigger with = or !=; the left side may not contain '<', '=' or '|', and the final \b
	 * trims trailing spaces.
	 */
	public static String DEP_TRIGGER_REGEX = "<trigger>\\s*[^<=|]+\\s*(?:=|!=)\\s*[^<]+\\b";
	/**
	 * One action, read like a trigger but with = only.
	 */
	public static String DEP_ACTION_REGEX = "<action>\\s*[^<=|]+\\s*=\\s*[^<]+\\b";
	
	
	/**
	 * Opening marker: a slash, one or more asterisks, the begin text, then one or more asterisks.
	 */
	public static String CONFIG_WIZARD_BEGIN_REGEX = "/\\*+<<config wizard begin>>\\*+";
	/**
	 * Closing marker: optional asterisks, the end text, then one or more asterisks and a slash.
	 */
	public static String CONFIG_WIZARD_END_REGEX = "\\**<<config wizard end>>\\*+/";
}
