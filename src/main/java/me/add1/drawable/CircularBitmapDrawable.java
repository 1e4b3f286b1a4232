package me.add1.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * Draws the bitmap, scaled into the bounds, as a circle through a BitmapShader set on the state's
 * Paint. The radius is half the smaller side of the bounds.
 */
public class CircularBitmapDrawable extends Drawable {
	
	// These are scaled to match the target density.
	private int mBitmapWidth;
	private int mBitmapHeight;
	
	private final Rect mSrcRect = new Rect();
	
	private boolean mBitmapChangedSize;
	private boolean mMutated;
	private int mTargetDensity;
	
	private CircularBitmapState mCircularBitmapState;
	
	private Bitmap mBitmap;
	
	
	
	/**
	 * Sets the state, the target density and the bitmap. Used by the public
	 * bitmap constructor and by the constant state.
	 */
	private CircularBitmapDrawable(CircularBitmapState state, Resources res) {
		mCircularBitmapState = state;
		if (res != null) {
			// Density comes from res first, then from the state, then the framework default.
			mTargetDensity = res.getDisplayMetrics().densityDpi;
		} else if (state != null) {
			mTargetDensity = state.mTargetDensity;
		} else {
			mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		}
		// state must be non-null here, since its bitmap is read unconditionally.
		setBitmap(state.mBitmap);
	}
	
	
	/**
	 * @deprecated Use {@link #CircularBitmapDrawable(Resources, Bitmap)} instead.
	 */
	@Deprecated
	public CircularBitmapDrawable() {
		// No bitmap and no setBitmap call, so draw does nothing and both intrinsic sizes stay 0.
		mCircularBitmapState = new CircularBitmapState((Bitmap)null);
	}
	
	/**
	 * Create a circular Drawable based on a bitmap
	 * @param res Resources
	 * @param bitmap A bitmap
	 */
	public CircularBitmapDrawable(Resources res, Bitmap bitmap) {
		this(new CircularBitmapState(bitmap), res);
		// Records the resolved density in the state, so drawables created without Resources from
		// the constant state reuse it.
		mCircularBitmapState.mTargetDensity = mTargetDensity;
	}
	
	private void updateSize() {
		mBitmapWidth = mBitmap.getScaledWidth(mTargetDensity);
		mBitmapHeight = mBitmap.getScaledHeight(mTargetDensity);
	}
	
	
	private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;

        if (bitmap != null) {
        	updateSize();
        } else {
        	// -1 tells the framework the drawable has no intrinsic size.
        	mBitmapHeight = mBitmapWidth = -1;
        }
    }

	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = mBitmap;
		if (bitmap != null) {
			// Half the smaller side of the bounds. For example, 200x120 gives a radius of 60.
			int min = getBounds().width() > getBounds().height() ? getBounds().height()/2 : getBounds().width()/2;
			canvas.save();
			
			final CircularBitmapState state = mCircularBitmapState;
			
			Shader.TileMode tmx = state.mTileX;
			Shader.TileMode tmy = state.mTileY;
			// Tile modes left null in the state fall back to CLAMP.
			final BitmapShader bitmapShader = new BitmapShader(bitmap, tmx == null ? Shader.TileMode.CLAMP : tmx, tmy == null ? Shader.TileMode.CLAMP : tmy);
			state.mPaint.setShader(bitmapShader);
			state.mPaint.setAntiAlias(true);
			
			copyBounds(mSrcRect);
			
			if (mBitmapChangedSize) {
                final Rect bounds = getBounds();
                mSrcRect.set(bounds);
                mBitmapChangedSize = false;
            }
			
			// The bitmap is scaled into the bounds, and the circle is centred in them.
			Matrix matrix = new Matrix();
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(mSrcRect), Matrix.ScaleToFit.FILL);
			bitmapShader.setLocalMatrix(matrix);
			canvas.drawCircle(mSrcRect.exactCenterX(), mSrcRect.exactCenterY(), min, state.mPaint);
			canvas.restore();
		}
		
	}
	
	@Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | mCircularBitmapState.mChangingConfigurations;
    }
	
	@Override
    public final ConstantState getConstantState() {
		// Stores the current configurations before the state is shared, so drawables made from it
		// report them.
		mCircularBitmapState.mChangingConfigurations = super.getChangingConfigurations();
        return mCircularBitmapState;
    }
	
	
	@Override
	public int getIntrinsicHeight() {
		return mBitmapHeight;
	}


	@Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

	@Override
	public int getOpacity() {
		// Only a circle is drawn, so the corners of the bounds stay transparent.
		return PixelFormat.TRANSLUCENT;
	}

	   
    @Override
    public Drawable mutate() {
        // Copies the state once, so later Paint changes stay on this drawable and do not reach
        // others sharing the constant state.
        if (!mMutated && super.mutate() == this) {
            mCircularBitmapState = new CircularBitmapState(mCircularBitmapState);
            mMutated = true;
        }
        return this;
    }
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mBitmapChangedSize = true;
	}
	
	@Override
	public void setAlpha(int alpha) {
		// Changes the Paint held by the state, which other drawables share until mutate has been
		// called.
		mCircularBitmapState.mPaint.setAlpha(alpha);
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mCircularBitmapState.mPaint.setColorFilter(cf);
		
	}
	
	@Override
    public void setFilterBitmap(boolean filter) {
        mCircularBitmapState.mPaint.setFilterBitmap(filter);
    }
	
	@Override
    public void setDither(boolean dither) {
		mCircularBitmapState.mPaint.setDither(dither);
    }
	
	
	final static class CircularBitmapState extends ConstantState {
		Bitmap mBitmap;
		int mChangingConfigurations;
		int mGravity = Gravity.FILL;
	    /**
	     * Bitmap filtering and dithering are on by default. Both constructors also turn on
	     * anti-aliasing.
	     */
	    Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	    Shader.TileMode mTileX;
	    Shader.TileMode mTileY;
	    int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	    
	    
	    CircularBitmapState(Bitmap bitmap) {
			this.mBitmap = bitmap;
			this.mPaint.setAntiAlias(true);
		}
	    
	    CircularBitmapState(CircularBitmapState state) {
	    	this(state.mBitmap);
	    	mChangingConfigurations = state.mChangingConfigurations;
	    	mGravity = state.mGravity;
	    	mTileX = state.mTileX;
	    	mTileY = state.mTileY;
	    	mTargetDensity = state.mTargetDensity;
	    	// A new Paint, so the copy no longer shares alpha, filter or shader settings with the
	    	// source state.
	    	mPaint = new Paint(state.mPaint);
	    	mPaint.setAntiAlias(true);
	    }
	    
	    
	    @Override
	    public int getChangingConfigurations() {
            return mChangingConfigurations;
        }

        @Override
        public Drawable newDrawable() {
        	return new CircularBitmapDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new CircularBitmapDrawable(this, res);
        }
		
	}
	
}
