package com.talnenia.connect.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-CBC (PKCS5 padding) decryption of the Base64 text the server sends.
 * The AES key is the first 32 hex characters of SHA-256(key); the plaintext starts with
 * 16 random characters, so any IV will do: only that first block comes out garbled and is dropped.
 */
class CryptLib {

    /**
     * There is one Cipher per instance, re-initialised on every call. Cipher is not thread-safe,
     * so an instance must not be used from two threads at once.
     */
    private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    fun decryptCipherTextWithRandomIV(cipherText: String, key: String): String {
        // The key is the hex text of the hash, not its raw bytes. 32 hex characters are exactly 32
        // ASCII bytes, which is an AES-256 key.
        val keyBytes = ByteArray(32)
        val hashedKey = sha256(key, 32).toByteArray(Charsets.UTF_8)
        System.arraycopy(hashedKey, 0, keyBytes, 0, minOf(hashedKey.size, keyBytes.size))

        val ivBytes = ByteArray(16)
        // The IV is 16 hex characters taken as ASCII bytes. Being random, it affects only the
        // first decrypted block.
        val iv = generateRandomIV16().toByteArray(Charsets.UTF_8)
        System.arraycopy(iv, 0, ivBytes, 0, minOf(iv.size, ivBytes.size))

        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(ivBytes))
        val out = cipher.doFinal(Base64.decode(cipherText.toByteArray(), Base64.DEFAULT))
        // Drops that first 16-byte block. The rest is decoded with the platform default charset.
        return String(out, 16, out.size - 16)
    }

    private fun sha256(text: String, length: Int): String {
        val md = MessageDigest.getInstance("SHA-256")
        md.update(text.toByteArray(Charsets.UTF_8))
        val result = StringBuilder()
        for (b in md.digest()) {
            result.append(String.format("%02x", b))
        }
        // A length beyond the 64 hex characters of the digest returns the whole digest.
        return if (length > result.length) result.toString() else result.substring(0, length)
    }

    private fun generateRandomIV16(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        val result = StringBuilder()
        for (b in bytes) {
            result.append(String.format("%02x", b))
        }
        return result.substring(0, 16)
    }
}
