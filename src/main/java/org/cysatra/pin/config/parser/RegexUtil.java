package org.cysatra.pin.config.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.Point;

/**
 * Regex utility class.
 */
public class RegexUtil {

	/**
	* @param regex
	*            the regular expression to which this string is to be matched
	* @param str
	*            the character sequence to be matched
	* @return true if, and only if, this string matches the given regular
	*         expression
	*/
	public static boolean isMatch(String regex, String str) {
		// The pattern is compiled on every call. matches() needs the whole string to match, not
		// just a part.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	* Splits this string around matches of the given regular expression.
	* 
	* @param regex
	* @param str
	* @return the array of strings computed by splitting this string around
	*         matches of the given regular expression
	*/
	public static String[] splitByRegex(String regex, String str) {
		// String.split drops trailing empty strings, e.g. "a,b,," split on "," gives ["a","b"].
		String[] strs = str.split(regex);
		return strs;
	}

	/**
	* Find all matched strings through regex.
	* @param regex
	*            the regular expression to which this string is to be matched
	* @param str
	*            the character sequence to be matched
	* @return all matched substrings in order
	*/
	public static String[] findAllMatchStrs(String regex, String str) {
		List<String> matchedStrs = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		// Matches never overlap, because each find resumes after the end of the previous match.
		boolean found = m.find();
		while (found) {
			String foundstring = m.group();
			matchedStrs.add(foundstring);
			found = m.find();
		}
		return matchedStrs.toArray(new String[] {});
	}

	/**
	* Find all match strings location. The Point's x is start, y is end.
	* @param regex
	* @param str
	* @return the locations of all matches
	*/
	public static Point[] findAllMatchStrsLoc(String regex, String str) {
		List<Point> matchedStrsLocList = new ArrayList<Point>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		boolean found = m.find();
		while (found) {
			// End is exclusive, e.g. "ab" found at index 3 gives (3,5).
			Point point = new Point(m.start(), m.end());
			matchedStrsLocList.add(point);
			found = m.find();
		}
		return matchedStrsLocList.toArray(new Point[] {});
	}
	
	public static String findFirstMatchStr(String regex, String str) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		boolean found = m.find();
		// Returns null, not an empty string, when nothing matches.
		String foundstring = null;
		if (found) {
			foundstring = m.group();
		}
		return foundstring;
	}
}
