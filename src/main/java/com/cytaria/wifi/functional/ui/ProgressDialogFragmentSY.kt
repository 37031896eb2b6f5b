/*
 * Loading dialog fragment. Its own show overload sets the message resource, cancelability and
 * style, then shows it through the fragment manager.
 */
package com.cytaria.wifi.functional.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cytaria.wifi.functional.R

/**
 * 加载中弹框：转圈加提示文字
 */
class ProgressDialogFragmentSY : DialogFragment() {

    @StringRes
    private var textId = 0

    companion object {
        fun newInstance() = ProgressDialogFragmentSY()
    }

    fun show(fragmentManager: FragmentManager, @StringRes text: Int, cancelable: Boolean) {
        textId = text
        isCancelable = cancelable
        // setStyle takes effect only before the dialog is created, so it runs here before show.
        setStyle(STYLE_NO_TITLE, 0)
        show(fragmentManager, "ProgressDialogFragmentSY")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_progress, container, false)
        // textId comes from show(fragmentManager, text, cancelable).
        view.findViewById<TextView>(R.id.tv_message).setText(textId)
        return view
    }
}
