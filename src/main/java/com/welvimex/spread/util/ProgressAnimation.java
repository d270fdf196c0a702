package com.welvimex.spread.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation
{
    private ProgressBar progressBar;
    private float fromProgress;
    private float toProgress;

    public ProgressAnimation( ProgressBar progressBar, float fromProgress, float toProgress )
    {
        this.progressBar = progressBar;
        this.fromProgress = fromProgress;
        this.toProgress = toProgress;
    }

    @Override
    protected void applyTransformation( float interpolatedTime, Transformation t )
    {
        super.applyTransformation( interpolatedTime, t );

        float progress = fromProgress + ( toProgress - fromProgress ) * interpolatedTime;
        progressBar.setProgress( (int) progress );
    }

    public void setToProgress( float toProgress )
    {
        this.toProgress = toProgress;
    }

    public void setFromProgress( float fromProgress )
    {
        this.fromProgress = fromProgress;
    }
}
