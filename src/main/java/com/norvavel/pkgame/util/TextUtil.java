/*
 * Provides static string helpers with no shared state: substring replacement, splitting on a
 * literal separator, extracting text between markers, and removing spaces or a trailing extension.
 * Other helpers pull the host and path out of a URL, or encode a string with a random XOR key.
 * split is reused by replace and by its own two-argument overload, and getRequestURI serves
 * setHttpProxy.
 */
package com.norvavel.pkgame.util;

import java.util.Random;
import java.util.Vector;

public class TextUtil {
    /**
     * Each search resumes just past the text inserted last time. It starts from pt =
     * -strNew.length(), so the first search begins at 0, and a replacement that contains strOld is
     * not replaced again. Example: ("aXa", "a", "ab") gives "abXa", then "abXab".
     */
    public static String replaceText(String strSrc,
    		String strOld,
    	    String strNew) {
    	int tlen = strOld.length();
    	if (strSrc == null || strOld == null) return null;
    	if (strNew == null) strNew = "";
    	int pt = 0 - strNew.length();
    	while (true) {
    		pt = strSrc.indexOf(strOld, pt + strNew.length());
    		if (pt < 0) break;
    		String left = "";
    		String right;
    		if (pt > 0) left = strSrc.substring(0, pt);
    		right = strSrc.substring(pt + tlen, strSrc.length());
    		strSrc = left + strNew + right;
    	}
    	return strSrc;
	}
	/**
	 * A Random seeded with the current time yields a key string, which is given to MD5 and turned
	 * into bytes. Each UTF-8 byte of data is written as a pair, first the byte XORed with the next
	 * key byte and then that key byte, cycling through the key. The buffer is therefore twice the
	 * input length before Base64.encode, and the method returns null if encoding fails.
	 */
	public static String getSecureKey(String data){
		Random random = new Random(System.currentTimeMillis());
		String  rdkey = "" + random.nextLong();
		MD5 md5 = new MD5(rdkey);
		byte modkey[] = md5.compute().getBytes();
		byte[] srcdata = null;
		try
		{
			srcdata = data.getBytes("utf-8");
			byte[] buf = new byte[srcdata.length*2];
			for  (int i = 0,j = 0; i < srcdata.length; i++){
				buf[i*2] = (byte) (srcdata[i] ^ modkey[j]);
				buf[i*2+1] = modkey[j];
				j = (j+1) % modkey.length;
			}
			return Base64.encode(buf);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Matching ignores case, but pieces keep their original case, and with isDrop false the
	 * matched separator is kept between pieces. The remainder is always added last, even when
	 * empty: ("aANDb", "and", true) gives [a, b], and ("aAND", "and", true) gives [a, ""].
	 */
	public static  Vector<String> splitStr(String str , String mark ,boolean isDrop)
	{
		Vector<String> data = new Vector<String>();
		String temp = str;
		int index = temp.toUpperCase().indexOf(mark.toUpperCase());

		try{
			while(index!=-1 )
			{
				data.addElement(temp.substring(0,index));
				if (!isDrop)
					data.addElement(temp.substring(index, index+mark.length()));
				temp = temp.substring(index+mark.length());
				index = temp.toUpperCase().indexOf(mark.toUpperCase());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		data.addElement(temp);
		return data;
	}
	
	/**
	 * Returns the text after the first startMark, up to the next endMark; when startMark is
	 * absent, it returns the whole text. Example: ("x[y]z", "[", "]") gives "y".
	 */
	public static String filterText(String text , String startMark , String endMark)
	{
		int startPos =  text.indexOf(startMark);
		if( startPos!=-1 )
		{
			String temp = text.substring(startPos+startMark.length());
			int endPos = temp.indexOf(endMark);
			// without the end mark the text runs to its end
			if (endPos != -1)
				temp = temp.substring(0,endPos);
			return temp;
		}else
		{
			return text;
		}
	}

	/**
	 * Removes only the ' ' character, not tabs or other whitespace. null and "" give null, while a
	 * string of only spaces gives "".
	 */
	public static String TrimSpace(String strText)
	{
		if (strText == null)
			return null;
		else if (strText.equals(""))
			return null;
		else
		{
			String strRet;
			try
			{
				char [] arrChar = new char[strText.length()];
				int nIndex = 0;
				for (int nPos = 0; nPos < strText.length(); nPos ++)
				{
					char nTmp = strText.charAt(nPos);
					if (nTmp == ' ')
						continue;
					else
						arrChar[nIndex ++] = nTmp;
				}
				char [] arrTemp = new char[nIndex];
				System.arraycopy(arrChar, 0, arrTemp, 0, nIndex);
				strRet = new String(arrTemp);
				return strRet;
			}
			catch (Exception e)
			{
				return strText;
			}
		}
	}
	
	/**
	 * Drops the text from the last '.' onward, but only when the first '.' is past index 0.
	 * Example: "a.b.mp3" gives "a.b", while ".mp3" is returned as it is.
	 */
	public static String SplitPostfixName(String strMusic)
	{
		String strRet = strMusic;
		if (strRet == null || strRet.equals(""))
		{
			return strRet;
		}
		else
		{
			if (strRet.indexOf(".") > 0)
			{
				int nPos = strRet.lastIndexOf('.');
				strRet = strRet.substring(0, nPos);
			}
		}
		return strRet;
	}
	
	/**
	 * Keeps what comes before the last space, with the same index-0 rule as SplitPostfixName.
	 * Example: "a b c" gives "a b", while " ab" is unchanged.
	 */
	public static String cutSpace(String strMusic){
		String strRet = strMusic;
		if (strRet == null || strRet.equals(""))
		{
			return strRet;
		}
		else
		{
			if (strRet.indexOf(" ") > 0)
			{
				int nPos = strRet.lastIndexOf(' ');
				strRet = strRet.substring(0, nPos);
			}
		}
		return strRet;		
	}
	
	
	/**
	 * Splits with exact case: "a,b,c" on "," gives [a, b, c], "a,b," gives [a, b], and "a,,b"
	 * keeps the empty middle piece. With isTogether, the separator is put back in front of the
	 * last piece only, so "a,b" gives [a, ",b"].
	 */
	public static String[] split(String original, String regex, boolean isTogether) {
		Vector<String> v = new Vector<String>();
		int index = 0;
		// 查找首次出现的位置
		int startIndex = original.indexOf(regex);
		String str[];
		if (startIndex < 0) {
			
			str = new String[1];
			str[0] = original;
			return str;
		}
		// 循环查找其余字符串
		while (startIndex < original.length() && startIndex != -1) {
			String temp = original.substring(index, startIndex);
			v.addElement(temp);
			index = startIndex + regex.length();
			startIndex = original.indexOf(regex, startIndex + regex.length());
		}
		// a trailing separator adds no empty last element
		if (original.indexOf(regex, original.length() - regex.length()) < 0) {
			String s = original.substring(index);
			if (isTogether) {
				s = regex + s;
			}
			v.addElement(s);
		}
		str = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			str[i] = v.elementAt(i);
		}
		v.removeAllElements();
		return str;
	}
	
	public static String[] split(String original, String regex) {
		return split(original, regex, false);
	}


	/**
	 * Rejoins split's pieces with restr between them. Example: ("a-b-", "-", "+") gives pieces [a,
	 * b], joined as "a+b", and then "+" is added for the trailing separator.
	 */
	public static String replace(String str, String substr, String restr) {
		int tmpi = 0;
		String[] tmp = split(str, substr);
		if (tmp != null && tmp.length > 0) {
			String returnstr = tmp[0];
			for (; tmpi < tmp.length - 1; tmpi++) {
				returnstr += restr + tmp[tmpi + 1];
			}
			// split keeps no empty piece after a trailing substr, which is replaced all the same
			if (str.endsWith(substr)) {
				returnstr += restr;
			}
			return returnstr;
		} else {
			return null;
		}
	}

	public static String setHttpProxy(String url, String proxy) {
		String URI = TextUtil.getRequestURI(url);
		return "http://" + proxy + URI;
	}

	public static String getRequestURI(String url) {
		int cur = url.indexOf("//");
		String file = url.substring(cur + 2);
		cur = file.indexOf("/");
		// a URL with only a host asks for the root
		return cur < 0 ? "/" : file.substring(cur);
	}

	public static String getHost(String url) {
		int cur = url.indexOf("//");
		String file = url.substring(cur + 2);
		cur = file.indexOf("/");
		if (cur > 0) {
			file = file.substring(0, cur);
		}
		return file;
	}

}
