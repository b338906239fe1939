package custom_classes;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * Class for a {@link android.widget.TextView} to rapidly scroll long content
 * horizontally.
 */
public class HorizontalTextScroll extends AppCompatTextView implements Runnable {

    /**
     * A fixed number that controls the speed of Scrolling
     */
    private static final float DEFAULT_SPEED = 5F;

    /**
     * A linear interpolator keeps the scrolling speed constant from start to end.
     */
    private Scroller scroller;
    /**
     * This is in milliseconds per pixel. Duration is scrolling length times speed, so 800 px at 5
     * takes 4000 ms.
     */
    private float speed = DEFAULT_SPEED;
    private boolean continuousScrolling = true;

    /**
     * Constructor
     *
     * @param context
     *            Application Context
     */
    public HorizontalTextScroll(Context context) {
        super(context);
        setup(context);
    }
    /**
     * Constructor
     *
     * @param ctx
     *            Application Context
     * @param attrs
     *            The attributes
     */
    public HorizontalTextScroll(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        setup(ctx);
    }

    /**
     * Setup the TextView to scroll content
     *
     * @param ctx
     *            Application Context
     */
    private void setup(Context ctx) {
        // Horizontal scrolling stops the text from wrapping, so one line can run past the view's
        // width.
        this.setHorizontallyScrolling(true);

        this.scroller = new Scroller(ctx, new LinearInterpolator());
        this.setScroller(scroller);
    }

    /**
     *
     * @see android.widget.TextView#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // reset the scroller when the TextView is rendered again
        if (this.scroller.isFinished()) {
            // Any layout after a pass has ended starts a new one, even with continuous scrolling
            // off. A layout during a pass leaves it running.
            this.scroll();
        }
    }

    /**
     * scroll the content
     */
    private void scroll() {
        // get the visible length of the TextView
        int xPaddingWidth = this.getPaddingLeft() + this.getPaddingRight();
        int visibleWidth = this.getWidth() - xPaddingWidth;
        // A negative start offsets the content to the right, so the text enters from the right
        // edge. Width 300 with no padding starts at -300.
        int scrollingStartX = visibleWidth * -1;

        // get the entire length for which the content must be scrolled
        int scrollingLen = calculateScrollingLen();

        // calculate the duration of scrolling
        int distance = calculateScrollingLen();
        int duration = (int) (scrollingLen * speed);

        if (scrollingLen > visibleWidth) {
            this.scroller.startScroll(scrollingStartX, 0, distance, 0, duration);

            if (this.continuousScrolling) {
                // Starts the polling loop. run() re-posts itself until the scroller finishes, then
                // begins the next pass.
                this.post(this);
            }
        }
    }

    /**
     * Calculate the length of scrolling
     *
     * @return int the length for which scrolling should occur
     *
     */
    private int calculateScrollingLen() {
        TextPaint tp = this.getPaint();
        Rect rect = new Rect();
        String strTxt = this.getText().toString();
        tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
        // The length adds the whole view width, so the text leaves fully past the left edge. Text
        // 500 px in a 300 px view gives 800 px, from -300 to 500.
        int scrollingLen = rect.width() + getWidth();
        return scrollingLen;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        // A finished scroller starts another pass. scroll() only re-posts when continuous
        // scrolling is on, so a one-time scroll ends here.
        if (this.scroller.isFinished()) {
            this.scroll();

        } else {
            this.post(this);
        }
    }

    /**
     * Set the scrolling speed
     *
     * @param sp
     *            the speed factor, in milliseconds of scrolling per pixel
     */
    public void setSpeed(float sp) {
        // The new value takes effect from the next pass, because duration is computed in scroll().
        this.speed = sp;
    }

    /**
     * Return the scrolling speed factor, in milliseconds per pixel.
     *
     * @return the scrolling speed.
     */
    public float getSpeed() {
        return this.speed;
    }

    /**
     * Set the continuous scrolling
     *
     * @param continuous
     *            <code>true</code> if the text scroll more than one time,
     *            <code>false</code> if it should be scrolled only one time.
     */
    public void setContinuousScrolling(boolean continuous) {
        this.continuousScrolling = continuous;
    }

    /**
     * @return <code>true</code> if continuous scrolling is set, false
     *         otherwise.
     */
    public boolean isContinuousScrolling() {
        return this.continuousScrolling;
    }
}
