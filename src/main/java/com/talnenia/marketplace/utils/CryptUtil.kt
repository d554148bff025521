package com.talnenia.marketplace.utils

import android.util.Log

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptUtil {
    companion object {
        @JvmStatic
        fun aesEncrypt(v: String, secretKey: String): String {
            return AES256.encrypt(v, secretKey)
        }

        @JvmStatic
        fun aesDecrypt(v: String, secretKey: String): String {
            // the decryption key arrives hex-encoded
            return AES256.decrypt(v, Companion.hexToAscii(secretKey))
        }

        fun decryptUrl(cipher: String): String {
            return String(android.util.Base64.decode(cipher, android.util.Base64.DEFAULT))
        }

        /**
         * Turns each pair of hex digits into one character, so "4142" gives "AB". An odd-length
         * input makes the last substring run past the end and throw.
         */
        private fun hexToAscii(hexStr: String): String {
            val output = java.lang.StringBuilder("")
            var i = 0
            while (i < hexStr.length) {
                val str = hexStr.substring(i, i + 2)
                output.append(str.toInt(16).toChar())
                i += 2
            }
            return output.toString()
        }
    }


    private object AES256 {
        @Throws(java.lang.RuntimeException::class)
        private fun cipher(opmode: Int, secretKey: String): Cipher {
            // The UTF-8 bytes of the key become the AES key, so 32 ASCII characters give a 256-bit
            // key.
            if (secretKey.length < 32) throw java.lang.RuntimeException("SecretKey length is not 32 chars")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val skey = SecretKeySpec(
                secretKey.toByteArray(charset("UTF-8")),
                "AES"
            )
            // the IV is the first 16 characters of the key
            val iv =
                IvParameterSpec(
                    secretKey.substring(0, 16).toByteArray(charset("UTF-8"))
                )
            cipher.init(opmode, skey, iv)
            return cipher
        }

        fun encrypt(str: String, secretKey: String): String {
            val cipher = cipher(Cipher.ENCRYPT_MODE, secretKey)
            // Base64.DEFAULT inserts line breaks into long output.
            return String(
                android.util.Base64.encode(
                    cipher.doFinal(str.toByteArray(charset("UTF-8"))),
                    android.util.Base64.DEFAULT
                )
            )
        }

        fun decrypt(str: String, secretKey: String): String {
            val cipher = cipher(Cipher.DECRYPT_MODE, secretKey)
            // keeps the text following the first "https://" of the plaintext
            val sa =
                String(cipher.doFinal(android.util.Base64.decode(str, android.util.Base64.DEFAULT)))
                    .split("https://").get(
                        1
                    )
            Log.d("CryptLib", "decrypt: Byte Array: done")
            return "https://" + sa
        }
    }
}
