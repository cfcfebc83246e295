/*
 * Pairs a name with a string-to-string subjects map, which stays null until assigned.
 */
package com.cyraro.weixiao30.global.bean;

import java.util.Map;

public class GradeInfo {
	public Map<String, String> subjects;
	public String name;
}
