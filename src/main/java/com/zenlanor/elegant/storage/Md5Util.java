/*
 * Computes the lowercase hex MD5 of a string's bytes in the platform default charset. The static
 * md5 method builds a throwaway instance whose constructor does the hashing.
 */
package com.zenlanor.elegant.storage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
  private MessageDigest digest;
  private String hash;
  private String input;

  private Md5Util(String input) {
    this.input = input;
    try {
      this.digest = MessageDigest.getInstance("MD5");
      // If MD5 is unavailable, the exception is swallowed and hash stays null, so md5 returns
      // null.
      this.hash = computeHex(this.input.getBytes());
    } catch (NoSuchAlgorithmException e) {}
  }

  // Hex-encodes the digest, two bytes per iteration, zero-padding each byte.
  private String computeHex(byte[] bytes) {
    int i;
    String ret = "";
    this.digest.reset();
    this.digest.update(bytes);
    byte[] md5Digest = this.digest.digest();
    // A 16-byte digest takes eight iterations and yields 32 characters. A byte of value 10 is
    // written as 0a.
    for (i = 0; i < md5Digest.length; i += 2) {
      if ((md5Digest[i] & 255) < 16) {
        ret = new StringBuilder(String.valueOf(ret)).append("0").append(Integer.toHexString(md5Digest[i] & 255)).toString();
      } else {
        ret = new StringBuilder(String.valueOf(ret)).append(Integer.toHexString(md5Digest[i] & 255)).toString();
      }

      if ((md5Digest[i + 1] & 255) < 16) {
        ret = new StringBuilder(String.valueOf(ret)).append("0").append(Integer.toHexString(md5Digest[i + 1] & 255)).toString();
      } else {
        ret = new StringBuilder(String.valueOf(ret)).append(Integer.toHexString(md5Digest[i + 1] & 255)).toString();
      }
    }
    return ret.trim().toLowerCase();
  }

  public static String md5(String input) {
    // Empty input returns null without hashing. Null input throws NullPointerException at
    // length().
    return input.length() > 0 ? new Md5Util(input).hash : null;
  }
}
