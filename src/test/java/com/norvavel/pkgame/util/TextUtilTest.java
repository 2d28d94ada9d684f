package com.norvavel.pkgame.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilTest {
	@Test
	public void textAtTheEdgesIsCutAndReplacedWhole() {
		assertEquals("/", TextUtil.getRequestURI("http://127.0.0.1:8080"));
		assertEquals("http://proxy:80/", TextUtil.setHttpProxy("http://127.0.0.1:8080", "proxy:80"));
		assertEquals("/v06/op.jsp", TextUtil.getRequestURI("http://127.0.0.1:8080/v06/op.jsp"));
		assertEquals("http://a/b.png", TextUtil.filterText("文字<img src=\"http://a/b.png\"/>", "<img src=\"", "\"/>"));
		assertEquals("http://a/b.png", TextUtil.filterText("文字<img src=\"http://a/b.png", "<img src=\"", "\"/>"));
		assertEquals("aXbX", TextUtil.replace("acbc", "c", "X"));
		assertEquals("aXX", TextUtil.replace("acc", "c", "X"));
		assertEquals("aXb", TextUtil.replace("acb", "c", "X"));
	}
}
