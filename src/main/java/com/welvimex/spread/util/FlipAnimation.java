package com.welvimex.spread.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation
{

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private Camera camera;

    private boolean rotatingForward = true;

    public FlipAnimation( View fromView, View toView )
    {
        this.fromView = fromView;
        this.toView = toView;

        setDuration( 700 );
        setFillAfter( false );
        setInterpolator( new AccelerateDecelerateInterpolator() );
    }

    public void reverse()
    {
        rotatingForward = false;

        View temp = toView;
        toView = fromView;
        fromView = temp;
    }

    @Override
    public void initialize( int width, int height, int parentWidth, int parentHeight )
    {
        super.initialize( width, height, parentWidth, parentHeight );
        centerX = ( width / 2 );
        centerY = ( height / 2 );
        camera = new Camera();
    }

    @Override
    protected void applyTransformation( float interpolatedTime, Transformation transformation )
    {
        // Angle around the y-axis of the rotation at the given time. It is
        // calculated both in radians and in the equivalent degrees.
        final double radians = Math.PI * interpolatedTime;
        float degrees = (float) ( 180.0 * radians / Math.PI );

        // Once we reach the midpoint in the animation, we need to hide the
        // source view and show the destination view. We also need to change
        // the angle by 180 degrees so that the destination does not come in
        // flipped around.
        if ( interpolatedTime >= 0.5f )
        {
            degrees -= 180.f;
            fromView.setVisibility( View.GONE );
            toView.setVisibility( View.VISIBLE );
        }

        if ( rotatingForward )
        {
            degrees = -degrees;
        }

        final Matrix matrix = transformation.getMatrix();

        camera.save();
        camera.rotateY( degrees );
        camera.getMatrix( matrix );
        camera.restore();

        matrix.preTranslate( -centerX, -centerY );
        matrix.postTranslate( centerX, centerY );
    }
}
