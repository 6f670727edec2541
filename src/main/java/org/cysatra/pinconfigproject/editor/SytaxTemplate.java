/*
 * Holds ready-made text snippets of the tag-based configuration description syntax, one public
 * static string per construct: groups, a single input, a single list and a dependency block. Each
 * snippet is built by concatenating lines that each end with FileUtil.enter, and leading tabs mark
 * nesting under the enclosing tag. Because every snippet ends with a line terminator, snippets can
 * be appended one after another without joining text. The fields are not final, so any code can
 * reassign them.
 */
package org.cysatra.pinconfigproject.editor;

import org.cysatra.pin.util.FileUtil;

public class SytaxTemplate {
	
	/**
	 * A plain group holds one input with a default value and then one list of four options. Each
	 * of these is followed by its own code line, numbered 1 and 2, so the code line belongs to the
	 * element just above it.
	 */
	public static String COMMON_GROUP_TEMPLATE = "<group> group name" + FileUtil.enter +
	"	<input> input name" + FileUtil.enter +
	"		<default> defaultValue" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate1$" + FileUtil.enter +
	"	<list> list name" + FileUtil.enter +
	"		<codeSnippet1=> option 1" + FileUtil.enter +
	"		<codeSnippet2=> option 2" + FileUtil.enter +
	"		<codeSnippet3=> option 3" + FileUtil.enter +
	"		<codeSnippet4=> option 4" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate2$" + FileUtil.enter +
	"</group>" + FileUtil.enter;
	
	/**
	 * An or-group shares one default and one code line across four lists, and each list has
	 * exactly one Enable option.
	 */
	public static String OR_GROUP_TEMPLATE = "<group=or> group name" + FileUtil.enter +
	"	<default> defaultValue" + FileUtil.enter +
	"	<list> list name1" + FileUtil.enter +
	"		<codeSnippet1=>Enable" + FileUtil.enter +
	"	<list> list name2" + FileUtil.enter +
	"		<codeSnippet2=>Enable" + FileUtil.enter +
	"	<list> list name3" + FileUtil.enter +
	"		<codeSnippet3=>Enable" + FileUtil.enter +
	"	<list> list name4" + FileUtil.enter +
	"		<codeSnippet4=>Enable" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate$" + FileUtil.enter +
	"</group>" + FileUtil.enter;
	
	/**
	 * A combination group pairs three two-choice lists, keyed 0 and 1, with a map. Each map value
	 * has three digits, as many as there are lists, and the eight values run through every pattern
	 * from 000 to 111. Unlike the other templates, there is no space between the code tag and its
	 * placeholder here.
	 */
	public static String COMBINATION_GROUP_TEMPLATE = "<group=combination> group name" + FileUtil.enter +
    "	<list> list name1" + FileUtil.enter +
    "		<0=>option11" + FileUtil.enter +
    "		<1=>option12" + FileUtil.enter +
    "	<list> list name2" + FileUtil.enter +
    "		<0=>option21" + FileUtil.enter +
    "		<1=>option22" + FileUtil.enter +
    "	<list> list name3" + FileUtil.enter +
    "		<0=>option31" + FileUtil.enter +
    "		<1=>option32" + FileUtil.enter +
    "	<map>" + FileUtil.enter +
    "		<codeSnippet1=>000" + FileUtil.enter +
    "		<codeSnippet2=>001" + FileUtil.enter +
    "		<codeSnippet3=>010" + FileUtil.enter +
    "		<codeSnippet4=>011" + FileUtil.enter +
    "		<codeSnippet5=>100" + FileUtil.enter +
    "		<codeSnippet6=>101" + FileUtil.enter +
    "		<codeSnippet7=>110" + FileUtil.enter +
    "		<codeSnippet8=>111" + FileUtil.enter +
    "	</map>" + FileUtil.enter +
    "	<code>$replaceableCodeTemplate$" + FileUtil.enter +
    "</group>" + FileUtil.enter;
	
	/**
	 * A pin group holds four lists, each with a pinIndex entry, a codeSnippet entry and its own
	 * code line. Lists 1 and 2 put Enable first, and lists 3 and 4 put Disable first.
	 */
	public static String PIN_GROUP_TEMPLATE = "<group=pin> group name" + FileUtil.enter +
	"	<list> pin name1" + FileUtil.enter +
	"		<pinIndex1=> Enable" + FileUtil.enter +
	"		<codeSnippet1=> Disable" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate1$" + FileUtil.enter +
	"	<list> pin name2" + FileUtil.enter +
	"		<pinIndex2=> Enable" + FileUtil.enter +
	"		<codeSnippet2=> Disable" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate2$" + FileUtil.enter +
	"	<list> pin name3" + FileUtil.enter +
	"		<codeSnippet3=> Disable" + FileUtil.enter +
	"		<pinIndex3=> Enable" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate3$" + FileUtil.enter +
	"	<list> pin name4" + FileUtil.enter +
	"		<codeSnippet4=> Disable" + FileUtil.enter +
	"		<pinIndex4=> Enable" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate4$" + FileUtil.enter +
    "</group>" + FileUtil.enter;
	
	/**
	 * This template and LIST_TEMPLATE start at one tab of indentation and carry no group tag, so
	 * their text already fits inside an existing group body.
	 */
	public static String INPUT_TEMPLATE = "	<input> input name" + FileUtil.enter +
	"		<default> defaultValue" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate$" + FileUtil.enter;
	
	public static String LIST_TEMPLATE = "	<list> list name" + FileUtil.enter +
	"		<codeSnippet1=> option 1" + FileUtil.enter +
	"		<codeSnippet2=> option 2" + FileUtil.enter +
	"		<codeSnippet3=> option 3" + FileUtil.enter +
	"		<codeSnippet4=> option 4" + FileUtil.enter +
	"	<code> $replaceableCodeTemplate$" + FileUtil.enter;
	
	/**
	 * The trigger and action lines use the "path = result" form. TextStyledText cuts that form at
	 * the first "=" and at each "->" when it checks that path names exist.
	 */
	public static String DEP_TEMPLATE = "<dep>" + FileUtil.enter +
	"	<type> type(state,value)" + FileUtil.enter +
	"	<trigger> path of trigger1 = result" + FileUtil.enter +
	"	<action> path of action1 = result1" + FileUtil.enter +
	"	<action> path of action2 = result2" + FileUtil.enter +
	"	<action> path of action3 = result3" + FileUtil.enter +
	"</dep>" + FileUtil.enter;
	
}
