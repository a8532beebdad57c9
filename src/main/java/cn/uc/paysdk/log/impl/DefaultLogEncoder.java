package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.security.Base64DecoderException;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.log.LogEncoder;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text as a log file stores it (SecurityUtil.encryptM9); "" when it can't.
 */
public class DefaultLogEncoder implements LogEncoder {
	@Override
	public String encode(String content) {
		try {
			// The Base64 bytes are ASCII and map one to one through ISO-8859-1, as appendToFile
			// writes them.
			return new String(SecurityUtil.encryptM9(content), StandardCharsets.ISO_8859_1);
		} catch (Base64DecoderException e) {
			return "";
		}
	}
}
