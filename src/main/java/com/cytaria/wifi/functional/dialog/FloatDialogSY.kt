/*
 * A plain Dialog with no behaviour beyond the platform's.
 */
package com.cytaria.wifi.functional.dialog

import android.app.Dialog
import android.content.Context

class FloatDialogSY(context: Context) : Dialog(context)
