/*
 * A Toast subclass that only forwards the context to Toast's constructor.
 */
package com.evvario.utils.utils_modify;

import android.content.Context;
import android.widget.Toast;

public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
		
	}

}
