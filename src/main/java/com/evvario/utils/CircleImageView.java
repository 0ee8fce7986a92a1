/*
 * Draws the image the normal ImageView way into an offscreen bitmap the size of the view, then
 * paints that bitmap through a shader as a circle centred in the view.
 */
package com.evvario.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的ImageView（头像）：图片按ImageView原来的方式画好后，只显示中间的圆
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap content;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The offscreen bitmap and the shader are rebuilt only when the view size changes; e.g.
		// 120x80 gives a circle of radius 40 around (60, 40).
		if (content == null || content.getWidth() != w || content.getHeight() != h) {
			content = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			paint.setShader(new BitmapShader(content, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Cleared every frame so nothing from the previous frame shows through transparent parts
		// of the new image.
		content.eraseColor(Color.TRANSPARENT);
		// The shader reads from content, so drawing into it updates what the circle shows.
		super.onDraw(new Canvas(content));
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
	}
}
