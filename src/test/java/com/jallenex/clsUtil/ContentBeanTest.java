package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ContentBeanTest {

	/** writes the texts of an application in a language where the class path finds them */
	private static void writeTexts(String pApplCode, String pLang, String pTexts) throws Exception {
		File root = new File(ContentBeanTest.class.getResource("/clsutl.properties").toURI()).getParentFile();
		Files.write(new File(root, pApplCode + "_" + pLang + ".properties").toPath(), pTexts.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void getsAndRefreshesTheTextsOfAnApplication() throws Exception {
		writeTexts("POPUP", "en", "WELCOME=Welcome\nBYE=Goodbye\n");
		writeTexts("POPUP", "zh", "WELCOME=\u6b61\u8fce\n");

		Map eng = ContentBean.getContent("ENG", "POPUP");
		assertEquals("Welcome", eng.get("WELCOME"));
		assertEquals("Goodbye", eng.get("BYE"));
		assertSame(eng, ContentBean.getContent("eng", "POPUP"));
		assertEquals("\u6b61\u8fce", ContentBean.getContent("tch", "POPUP").get("WELCOME"));

		writeTexts("POPUP", "en", "WELCOME=Hello\n");
		assertEquals("Welcome", ContentBean.getContent("ENG", "POPUP").get("WELCOME"));
		ContentBean.refresh("en", "POPUP");
		assertEquals("Hello", ContentBean.getContent("ENG", "POPUP").get("WELCOME"));
	}

	@Test
	void contentRules() throws Exception {
		writeTexts("MAINMENU", "en", "HOME=Home\n");
		writeTexts("MAINMENU", "ko", "HOME=\ud648\n");
		// an unknown language is English; without the standard locale the language is only lower-cased
		assertEquals("Home", ContentBean.getContent("fr", "MAINMENU").get("HOME"));
		assertEquals("\ud648", ContentBean.getContent("KO", "MAINMENU", false).get("HOME"));
		assertNull(ContentBean.getContent("KOR", "MAINMENU", false));
		// no texts for the application: logged, and null
		assertNull(ContentBean.getContent("ENG", "NOSUCHAPP"));

		// refresh takes the language as given, so "ENG" leaves the "en" texts in the cache
		writeTexts("MAINMENU", "en", "HOME=Start\n");
		ContentBean.refresh("ENG", "MAINMENU");
		assertEquals("Home", ContentBean.getContent("en", "MAINMENU").get("HOME"));
	}
}
