/*
 * Sets up an activity's or fragment's Toolbar as the support action bar. Each public method finds
 * a toolbar by id, installs it, picks the background color from the practice flag, sets the title
 * and whether the up arrow shows, and then scans the toolbar's children for the title TextView to
 * give it the regular font from Utils. The quiz variant also stores that TextView.
 * getTextViewToolbar can therefore return it only after setUpToolbarQuizActivity has matched a
 * title view.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.contemper.connect.R

/**
 * The constructor context is used only for color lookups in setToolbarInFragment. The other
 * methods resolve colors through the activity passed to them, which shadows this field.
 */
class ToolbarHelper(private val context: Context,private val utils: Utils) {

    /**
     * Assigned only in applyFontQuiz. Reading it through getTextViewToolbar before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textView: TextView

    fun setUpToolbarNoBack(context: AppCompatActivity,title:String,practice:Boolean) {
        val toolBar: Toolbar = context.findViewById(R.id.toolbar_top)
        // Installing the toolbar first means the supportActionBar settings below apply to this
        // toolbar.
        context.setSupportActionBar(toolBar)
        if(!practice){
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }else{
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDarkTheme))
        }
        context.supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(false)
            setTitle(title)
        }
        // Runs after setTitle, so the title view's text already equals toolbar.title when the
        // children are scanned.
        changeToolbarFont(toolBar)
    }


    fun setUpToolbarQuizActivity(context: AppCompatActivity,title:String,practice:Boolean) {
        val toolBar: Toolbar = context.findViewById(R.id.toolbar_quiz)
        context.setSupportActionBar(toolBar)
        if(!practice){
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_material_dark))
        }else{
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

        context.supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(false)
            setTitle(title)
        }
        changeToolbarFontQuiz(toolBar)
    }

    fun setToolbarInFragment(view:View,activity: AppCompatActivity,title:String,practice:Boolean) {
        // Looked up inside the fragment's view, but installed as the hosting activity's action
        // bar.
        val toolBar: Toolbar = view.findViewById(R.id.toolbar_top)
        activity.setSupportActionBar(toolBar)
        val actionBar = activity.supportActionBar
        if(!practice){
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }else{
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        actionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(false)
            setTitle(title)
        }
        changeToolbarFont(toolBar)
    }

    fun setToolbarBackButton(context: AppCompatActivity,title:String,practice:Boolean) {
        val toolBar: Toolbar = context.findViewById(R.id.toolbar_top)
        context.setSupportActionBar(toolBar)
        if(!practice){
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }else{
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_color))
        }
        // The title color flips with the background: white on colorPrimary outside practice,
        // colorPrimary text on the practice background.
        toolBar.setTitleTextColor(ContextCompat.getColor(context, if (!practice) R.color.white else R.color.colorPrimary))
        val actionBar = context.supportActionBar
        actionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }
        // Tapping the up arrow finishes the activity instead of navigating elsewhere.
        toolBar.setNavigationOnClickListener {
            context.finish()
        }
        changeToolbarFont(toolBar)
    }

    fun setToolbarBackButtonforRef(context: AppCompatActivity, title: String, practice: Boolean) {
        val toolBar: Toolbar = context.findViewById(R.id.toolbar_top)
        context.setSupportActionBar(toolBar)
        if (!practice) {
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            toolBar.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimaryDarkTheme
                )
            )
        }
        toolBar.setTitleTextColor(ContextCompat.getColor(context, if (!practice) R.color.white else R.color.colorPrimary))
        val actionBar = context.supportActionBar
        actionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }
        toolBar.setNavigationOnClickListener {
            context.finish()
        }
        changeToolbarFont(toolBar)
    }

    fun setToolbarBackButtonPractice(context: AppCompatActivity,title:String,practice:Boolean) {
        val toolBar: Toolbar = context.findViewById(R.id.toolbar_quiz)
        context.setSupportActionBar(toolBar)
        // Items from menu_practice_nill are inflated straight into the toolbar, not through the
        // activity's options menu callbacks.
        toolBar.inflateMenu(R.menu.menu_practice_nill)
        if(!practice){
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }else{
            toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDarkTheme))
        }
        val actionBar = context.supportActionBar
        actionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }
        toolBar.setNavigationOnClickListener {
            context.finish()
        }
        changeToolbarFont(toolBar)
    }

    // The title TextView is found by matching its text against the toolbar title
    private fun changeToolbarFont(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                // If no child's text equals the title, the loop ends without applying any font.
                if (view.getText() == toolbar.title) {
                    applyFont(view)
                    break
                }
            }
        }
    }

    private fun changeToolbarFontQuiz(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                    // Same match as changeToolbarFont, but the matched view is also remembered.
                    // With no match, textView stays uninitialized.
                    if (view.getText() == toolbar.title) {
                        applyFontQuiz(view)
                        break
                    }

            }
        }
    }

    private fun applyFont(tv: TextView) {
        tv.typeface = utils.getRegularFont()
    }

    private fun applyFontQuiz(tv: TextView) {
        tv.typeface = utils.getRegularFont()
        // Stored so getTextViewToolbar can hand the quiz title view to callers.
        textView = tv
    }

    fun getTextViewToolbar(): TextView {
        return textView
    }


}
