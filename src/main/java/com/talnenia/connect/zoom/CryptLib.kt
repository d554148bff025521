package com.talnenia.connect.zoom

/** The live-lecture screens decrypt the Zoom keys with the same AES helper as the video URLs. */
typealias CryptLib = com.talnenia.connect.utils.CryptLib
