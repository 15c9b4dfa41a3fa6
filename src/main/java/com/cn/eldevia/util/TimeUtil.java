/*
 * Formats a count of seconds as zero-padded "HH:MM:SS" or "MM:SS" text by splitting it into whole
 * units and giving each unit below ten a leading zero.
 */
package com.cn.eldevia.util;

public class TimeUtil {
	
	 public static String convertTime(long time) {
			String timeStr = "";
			// Hours are not capped at 24, so 90000 seconds gives 25 hours and returns "25:00:00";
			// an hour count of 100 or more prints all its digits.
			long allHour = time / 3600;
			long allMinute = (time - allHour * 3600) / 60;
			long allSecond = time - (allHour) * 3600 - (allMinute) * 60;

			// Each of the eight branches picks the padding for one combination of the three units;
			// 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, takes this first branch
			// and gives "01:02:05".
			if ((allHour < 10) & (allMinute < 10) & (allSecond < 10)) {
				timeStr = "0" + allHour + ":0" + allMinute + ":0" + allSecond;
			} else if ((allHour < 10) & (allMinute < 10) & (allSecond >= 10)) {
				timeStr = "0" + allHour + ":0" + allMinute + ":" + allSecond;
			} else if ((allHour < 10) & (allMinute >= 10) & (allSecond < 10)) {
				timeStr = "0" + allHour + ":" + allMinute + ":0" + allSecond;
			} else if ((allHour >= 10) & (allMinute < 10) & (allSecond < 10)) {
				timeStr = allHour + ":0" + allMinute + ":0" + allSecond;
			} else if ((allHour < 10) & (allMinute >= 10) & (allSecond >= 10)) {
				timeStr = "0" + allHour + ":" + allMinute + ":" + allSecond;
			} else if ((allHour >= 10) & (allMinute < 10) & (allSecond >= 10)) {
				timeStr = allHour + ":0" + allMinute + ":" + allSecond;
			} else if ((allHour >= 10) & (allMinute >= 10) & (allSecond < 10)) {
				timeStr = allHour + ":" + allMinute + ":0" + allSecond;
			} else if ((allHour >= 10) & (allMinute >= 10) & (allSecond >= 10)) {
				timeStr = allHour + ":" + allMinute + ":" + allSecond;
			}

			return timeStr;
		}
	 
	 
	 public static String convertTimeToMin(long time) {
			String timeStr = "";
		
			// Minutes are not folded into hours, so 3725 seconds gives 62 minutes and 5 seconds
			// and returns "62:05".
			long allMinute = time / 60;
			long allSecond = time - ( allMinute) * 60;

			if ( (allMinute < 10) & (allSecond < 10)) {
				timeStr = "0" + allMinute + ":0" + allSecond;
			} else if ( (allMinute < 10) & (allSecond >= 10)) {
				timeStr = "0" + allMinute + ":" + allSecond;
			} else if ( (allMinute >= 10) & (allSecond < 10)) {
				timeStr =  allMinute + ":0" + allSecond;
			} else if ( (allMinute >= 10) & (allSecond >= 10)) {
				timeStr = allMinute + ":" + allSecond;
			}

			return timeStr;
		}

}
