/*
 * Text helpers for measuring drawn text and for a width count in which each character from U+0080
 * upward counts as two units and every other character counts as one. handleText and getTextLength
 * use that count.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import android.graphics.Paint;
import android.text.TextUtils;

public class TextUtil {
	public static float getTextWidth(Paint paint, String str) {
		if (str == null) {
			return 0;
		}
		if (paint == null) {
			// Without a paint, a default Paint is used, so the width reflects its default text
			// size.
			paint = new Paint();
		}
		return paint.measureText(str);
	}
	
	public static float getTextHeight(Paint.FontMetrics metrics) {
		if (metrics == null) {
			return 0;
		}
		// Ascent is negative and descent positive, so -10 and 3 give 13.
		return metrics.descent - metrics.ascent;
	}
	
	/**
	 * 判断字符串是否为空或者是null包括空字符串和居“null”的字符串
	 * @param s
	 * 				要判断的CharSequence对象数据
	 * @return boolean
	 */
	public static boolean isEmpty(CharSequence s){
		if(null == s){
			return true;
		}else if(TextUtils.isEmpty(s.toString().trim())){
			return true;
		}
		else if(s.equals("null")){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 处理特殊字符串 
	 * @param s
	 * 				要处理的字符串
	 * @param length
	 * 				最大长度
	 * @return 大于长度的字符串返回string...,长度小于该长度的字符串返回原来字符串
	 */
	public static String handleText(String s,int length){
		
		if(TextUtils.isEmpty(s)){
			return s;
		}
		char[] cc = s.toCharArray();
		int cLength = 0;
		for(int i=0;i<cc.length;i++){
			if(((int)cc[i]>=0x2e80&&(int)cc[i]<=0xfe4f) || (int)cc[i]>=0X0080) {
				cLength += 2;
			}else{
				cLength += 1;
			}
		}
		
		int x = 0;
		int o=0;

		for (int i = 0; i < s.length(); i++) {
			char c=s.charAt(i);
			if (((int) c >= 0x2e80 && (int) c <= 0xfe4f)|| (int)c >=0X0080) {
				x+=2;
			} else {
				x+=1;
			}
			
			// o ends at the last index where the running count reached length exactly, or length+1
			// on a wide character. For example, "abcdef" with length 4 sets o=3 and returns
			// "abc...". If no index matches, o stays 0 and only "..." is returned.
			if((length == x) || ((int)c>=0X0080&&length+1==x)){
				o = i;
			}
		}
		if(x<=length){
			return s;
		}
		return s.substring(0,o) + "...";
	}
	
	/**
	 * 获取字符串的长度
	 * @param s
	 * 					要处理的字符串
	 * @return int
	 */
	public static int getTextLength(String s){
		if(TextUtils.isEmpty(s)){
			return 0;
		}
		
		int cLength = 0;
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			// Any char from 0x80 upward adds 2, so "ab中" gives 1+1+2 = 4.
			if(((int)c>=0x2e80&&(int)c<=0xfe4f) || (int)c>=0X0080) {
				cLength += 2;
			}else{
				cLength += 1;
			}
		}
		
		
		return cLength;
	}
}
