/*
 * Draws one of two static teaching diagrams on a SurfaceView, picked by the plot number passed to
 * the constructor. Drawing goes through onDraw rather than a render thread, so surfaceCreated has
 * to enable it first. onDraw clears the view to white and dispatches on the plot number. Both
 * diagrams read their input from Const.getData and scale each coordinate by Const.dp.
 */
package pelraro.teach_me_survey.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;

public class draw extends SurfaceView implements SurfaceHolder.Callback {

	private int plotType;

	/**
	 * plot 1 picks the quadrant diagram and 2 the cross-multiplication layout; any other value
	 * leaves a blank white view.
	 */
	public draw(Context context, int plot) {
		super(context);
		plotType = plot;
		// adding the callback (this) to the surface holder to intercept events
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// make the view focusable so it can handle events
		setFocusable(true);
		holder.setFormat(PixelFormat.RGBX_8888);
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width,
			int height) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawPrg(canvas);
	}

	private void drawPrg(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		switch (plotType) {
		case 1:
			quadrant_draw(canvas);
			break;

		case 2:
			cross_multiply(canvas);
			break;
		default:
			break;
		}

	}

	/**
	 * Draws one row for each newline-separated line of getData[0], and each line must contain a
	 * comma. The first field goes on the left with a number prefix padded to five characters, the
	 * second field goes to the right, and an X sits between consecutive rows. Baselines start at
	 * 10dp and step down 20dp per row.
	 */
	private void cross_multiply(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14 * Const.dp);
		paint.setStyle(Style.STROKE);
		paint.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		float y = 10 * Const.dp;
		float tempY = y - 5 * Const.dp;
		float tempX = (Const.dp) * 20;
		String data = Const.getData.get(0);
		// sort by drawn width, so the last label is the widest
		String[] text = data.split("\n");
		String[] labels = new String[text.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = text[i].split(",")[0];
		Arrays.sort(labels, (a, b) -> Float.compare(paint.measureText(a), paint.measureText(b)));
		Rect bounds = new Rect();
		// bounds holds the width of the widest label, so the right column and the X clear every
		// left-hand label.
		paint.getTextBounds(labels[labels.length - 1], 0,
				labels[labels.length - 1].length(), bounds);
		object O = new object();
		for (int i = 0; i < text.length; i++) {
			String[] h = text[i].split(",");
			String s = "";
			if (i == text.length - 1)
				s = O.format((1) + "", 4);
			else
				s = O.format((i + 1) + "", 4);
			h[0] = s + h[0];
			canvas.drawText(h[0], 0, y, paint);
			// With widest width w, the second field starts at 2w + 40dp plus the prefix's
			// character count, e.g. 5 for "1    ", which is added as pixels.
			canvas.drawText(h[1], bounds.width() + 40 * Const.dp
					+ s.length() + bounds.width(), y, paint);
			// Each X runs from tempY, 5dp above this baseline, to 5dp above the next one, so no X
			// is drawn after the last row.
			if (i < text.length - 1) {
				canvas.drawLine(bounds.width() + 20 * Const.dp + s.length(),
						tempY, bounds.width() + 40 * Const.dp + s.length()
								+ bounds.width(), tempY + tempX, paint);
				canvas.drawLine(bounds.width() + 40 * Const.dp + s.length()
						+ bounds.width(), tempY,
						bounds.width() + 20 * Const.dp + s.length(), tempY
								+ tempX, paint);

			}

			y = y + tempX;
			tempY = tempY + tempX;
		}
	}

	/**
	 * Draws a circle of radius 100dp centred at (150dp,120dp) with axes through it, bearing,
	 * quadrant and DE/DN labels around it, and the point from getData placed in the quadrant that
	 * matches its signs.
	 */
	private void quadrant_draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(13 * Const.dp);
		paint.setStyle(Style.STROKE);
		paint.setTypeface(Typeface.create("serif", Typeface.BOLD));
		canvas.drawText("0\u00B0,360\u00B0", 135 * Const.dp, 15 * Const.dp,
				paint);
		canvas.drawText("90\u00B0", 253 * Const.dp, 125 * Const.dp, paint);
		canvas.drawText("180\u00B0", 140 * Const.dp, 232 * Const.dp, paint);
		canvas.drawText("270\u00B0", 20 * Const.dp, 125 * Const.dp, paint);
		canvas.drawText("1st", 180 * Const.dp, 60 * Const.dp, paint);
		canvas.drawText("2nd", 180 * Const.dp, 140 * Const.dp, paint);
		canvas.drawText("3rd", 90 * Const.dp, 140 * Const.dp, paint);
		canvas.drawText("4th", 90 * Const.dp, 60 * Const.dp, paint);
		paint.setTextSize(10 * Const.dp);
		canvas.drawText("DE+,DN+", 170 * Const.dp, 80 * Const.dp, paint);
		canvas.drawText("DE+,DN-", 170 * Const.dp, 160 * Const.dp, paint);
		canvas.drawText("DE-,DN-", 80 * Const.dp, 160 * Const.dp, paint);
		canvas.drawText("DE-,DN+", 80 * Const.dp, 80 * Const.dp, paint);

		// Both entries must parse as numbers, otherwise a NumberFormatException is thrown.
		double a = new Double(Const.getData.get(0));
		double b = new Double(Const.getData.get(1));

		// Zero counts as positive. For example, a = 3, b = -2 matches only the second test and
		// prints (3.0,-2.0) at (155dp,170dp), near the 2nd label.
		paint.setColor(Color.BLUE);
		// Add and position the text
		if (a >= 0 && b >= 0)
			canvas.drawText("(" + a + "," + b + ")", 160 * Const.dp,
					90 * Const.dp, paint);
		if (a >= 0 && b < 0)
			canvas.drawText("(" + a + "," + b + ")", 155 * Const.dp,
					170 * Const.dp, paint);
		if (a < 0 && b < 0)
			canvas.drawText("(" + a + "," + b + ")", 65 * Const.dp,
					170 * Const.dp, paint);
		if (a < 0 && b >= 0)
			canvas.drawText("(" + a + "," + b + ")", 65 * Const.dp,
					90 * Const.dp, paint);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1 * Const.dp);
		canvas.drawCircle(150 * Const.dp, 120 * Const.dp, 100
				* Const.dp, paint);

		canvas.drawLine(150 * Const.dp, 20 * Const.dp, 150 * Const.dp,
				220 * Const.dp, paint);
		canvas.drawLine(50 * Const.dp, 120 * Const.dp, 250 * Const.dp,
				120 * Const.dp, paint);

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A SurfaceView skips onDraw by default; clearing this flag makes the view call onDraw and
		// therefore drawPrg.
		setWillNotDraw(false);

	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
