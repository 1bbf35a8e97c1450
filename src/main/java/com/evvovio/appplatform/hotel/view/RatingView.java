/*
 * A row of tappable star images that works as both rating input and display. The constructor gives
 * each child of rating_layout a listener holding that child's index. A tap or setRaing fills stars
 * 0 through that index and empties the rest, and getRaing turns the stored zero-based index back
 * into a one-based rating.
 */
package com.evvovio.appplatform.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvovio.hlspt.R;

public class RatingView extends LinearLayout
{
    
    private final LinearLayout ratingLayout;
    
    /**
     * When false, taps are ignored so the stars only display a value; setRaing still redraws them.
     */
    private boolean clicked = true;
    
    /**
     * Zero-based index of the last filled star; it starts at 0, so getRaing returns 1 before any
     * tap or set.
     */
    private int currentPosition;
    
    public RatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hotel_rating_view, this);
        ratingLayout = (LinearLayout)this.findViewById(R.id.rating_layout);
        for (int i = 0; i < ratingLayout.getChildCount(); i++)
        {
            ratingLayout.getChildAt(i).setOnClickListener(new MOnClickListener(i)); 
        }
    }
    
    private void changeState(int position)
    {
        recoverDefaultState();
        for (int i = 0; i <= position; i++)
        {
            ((ImageView)ratingLayout.getChildAt(i)).setImageResource(R.drawable.hotel_star);
        }
    }
    
    private void recoverDefaultState()
    {
        for (int i = 0; i < ratingLayout.getChildCount(); i++)
        {
            ((ImageView)ratingLayout.getChildAt(i)).setImageResource(R.drawable.hotel_star_null);
        }
    }
    
    public int getRaing()
    {
        return currentPosition + 1;
    }
    
    public void setClicked(boolean clicked)
    {
        this.clicked = clicked;
    }
    
    /**
     * Value 3 stores index 2 and fills the first three stars; value 0 stores -1, the fill loop
     * never runs, every star stays empty and getRaing returns 0.
     */
    public void setRaing(int value)
    {
        currentPosition = value - 1;
        changeState(value - 1);
    }
    
    class MOnClickListener implements OnClickListener
    {
        
        private final int position;
        
        public MOnClickListener(int position)
        {
            this.position = position;
        }
        
        @Override
        public void onClick(View v)
        {
            if (clicked)
            {
                currentPosition = position;
                changeState(position);
            }
        }
    }
}
