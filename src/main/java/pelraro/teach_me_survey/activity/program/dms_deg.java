/*
 * Shows a wedge of a circle that fills clockwise over 20 seconds after a tap. A drawing thread
 * owned by DrawCanvas redraws the surface in a loop and reads the shared slice fraction.
 * SliceTimer runs on the main thread through mHandler and writes that fraction every 100 ms. go()
 * restarts the timer from the tap time. onResume starts the drawing thread and onPause stops and
 * joins it, so the thread runs only between those two callbacks.
 */
package pelraro.teach_me_survey.activity.program;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;

public class dms_deg extends AppCompatActivity {

    DrawCanvas canvasView;
    TextView tv;
    private Handler mHandler = new Handler();
    /**
     * Held as a Runnable but assigned a SliceTimer here, which go() relies on when it casts it to
     * reset the start time.
     */
    private Runnable mUpdateTimeTask = new SliceTimer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dms_deg);
        initialiseWidget();
        LinearLayout ll = (LinearLayout) findViewById(R.id.parent);
        canvasView = new DrawCanvas(this);
        ll.addView(canvasView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        canvasView.onResumeMySurfaceView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canvasView.onPauseMySurfaceView();
    }

    private void initialiseWidget() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("D.M.S_DEG");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void go(View view) {
        // Drops any pending tick so that a second tap restarts the fill instead of running two
        // timers side by side.
        mHandler.removeCallbacks(mUpdateTimeTask);
        ((SliceTimer) mUpdateTimeTask).start = SystemClock.uptimeMillis();
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private class DrawCanvas extends SurfaceView implements Runnable {
        /**
         * Fraction of the circle to fill, from 0 at the tap to about 1 at 20 s; SliceTimer writes
         * it on the main thread and the drawing thread reads it.
         */
        public double slice;


        final dms_deg activity = dms_deg.this;
        Thread thread = null;
        volatile boolean running = false;
        SurfaceHolder surfaceHolder;

        public DrawCanvas(Context context) {
            super(context);
            surfaceHolder = getHolder();
        }

        public void onResumeMySurfaceView() {
            running = true;
            thread = new Thread(this);
            thread.start();
        }

        /**
         * Blocks until the drawing thread leaves its loop; an interrupted join is retried, so this
         * returns only after the thread has ended.
         */
        public void onPauseMySurfaceView() {
            boolean retry = true;
            running = false;
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void run() {
            // Redraws with no delay between frames while running; when the surface is not valid
            // yet, it keeps checking.
            while (running) {
                if (surfaceHolder.getSurface().isValid()) {
                    surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
                    Canvas canvas = surfaceHolder.lockCanvas();
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    p.setColor(0x8800ff00);
                    // A start angle of -90 puts the edge at 12 o'clock, and a positive sweep goes
                    // clockwise; slice 0.25 gives a 90 degree quarter of the 100 by 100 pixel
                    // circle, and true joins the arc to the centre.
                    canvas.drawArc(new RectF(0, 0, 100, 100),
                            -90,
                            (float) (slice * 360), true, p);

                    surfaceHolder.unlockCanvasAndPost(canvas);
                }

            }

        }

    }

    // Background task to update slice
    class SliceTimer implements Runnable {
        final dms_deg activity = dms_deg.this;
        /**
         * Set by go(), so elapsed time counts from the tap.
         */
        long start = SystemClock.uptimeMillis();

        @Override
        public void run() {
            // Because start + millis is the current time, the repost lands 100 ms later; 7000 ms
            // gives slice 0.35, a 126 degree wedge, and from 20000 ms on slice is at least 1.0 and
            // no further tick is posted.
            long millis = SystemClock.uptimeMillis() - start;

            // draw slice
            activity.canvasView.slice = millis / 20000.0;

            // keep running for 20 seconds = 20000ms, a tick every 100ms
            if (millis < 20000)
                activity.mHandler.postAtTime(this, start + millis + 100);
            else
                activity.mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

}
