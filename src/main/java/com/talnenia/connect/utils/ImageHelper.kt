/*
 * Loads remote images into views and compresses image files. Three of the loaders use Glide bound
 * to this helper's context, while the profile loader uses Picasso's shared instance.
 * saveBitmapToFile compresses a file and emits the result once before completing.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.os.Handler
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import id.zelory.compressor.Compressor
import io.reactivex.Observable
import java.io.File

class ImageHelper(private val context: Context) {
    fun loadImage(imageView: ImageView, imageUrl: String) {
        Glide.with(context)
            .load(imageUrl)
            .into(imageView)
    }

    fun loadBannerImage(imageView: ImageView, imageUrl: String) {
        Glide.with(context)
            .load(imageUrl)
            .into(imageView)

    }

    fun loadDoubtImage(imageView: ImageView, imageUrl: String) {
        Glide.with(context)
            .load(imageUrl)
            .into(imageView)
    }

    /**
     * Picasso.get() is not tied to the context, so this load is not scoped to the caller's
     * lifecycle.
     */
    fun loadProfileImage(imageView: ImageView, imageUrl: String) {
        Picasso.get()
            .load(imageUrl)
            .into(imageView)
    }

    fun saveBitmapToFile(file: File): Observable<File> {
        // Nothing runs until something subscribes, and each subscriber starts its own compression
        // of the same file.
        return Observable.create { subscriber ->

            val compressedImageFile = Compressor(context).compressToFile(file)

            // Emit the compressed file after a one second delay
            Handler().postDelayed({
                subscriber.onNext(compressedImageFile)
                subscriber.onComplete()

            }, 1000)


        }


    }

}
