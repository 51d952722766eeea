/*
 * Turns a fling into one of four directions. onFling takes the start and end touch points, and
 * getAngle converts them into a degree angle. Direction.get sorts that angle into a band, and
 * onSwipe receives the result; its return value becomes onFling's. The default onSwipe returns
 * false, so a fling is reported as not consumed unless onSwipe is overridden.
 */
package com.norsarel.pcr.pulse.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Implements GestureListener to detect swipes
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public interface SwipeInterface
    {
        void swipe();
    }

    public enum Direction
    {
        up, down, left, right;

        /**
         * Bands are half-open, so a boundary angle belongs to the band it starts: 45 is up, 315 is
         * right. Anything unmatched, including 135 up to 225, ends as left.
         */
        public static Direction get(double angle)
        {
            Direction directionResult;
            if (inRange(angle, 45, 135))
            {
                directionResult = up;
            }
            else if (inRange(angle, 0, 45) || inRange(angle, 315, 360))
            {
                directionResult = right;
            }
            else if (inRange(angle, 225, 315))
            {
                directionResult = down;
            }
            else
            {
                directionResult = left;
            }
            return directionResult;
        }

        private static boolean inRange(double degreeAngle, float init, float end)
        {
            return (degreeAngle >= init) && (degreeAngle < end);
        }
    }

    public double getAngle (float x1, float y1, float x2, float y2)
    {
        // Screen y grows downward, so y1 - y2 makes an upward move positive. Example: a straight
        // swipe up gives atan2(positive, 0) = PI/2, and adding PI gives 270 degrees. Adding 180
        // and taking % 360 then yields 90, which is up. The two half-turns cancel, leaving the
        // atan2 angle in degrees within 0 to 360.
        double rad = Math.atan2 (y1 - y2, x2 - x1) + Math.PI;
        return (rad * 180.0 / Math.PI + 180.0) % 360;
    }

    public Direction getDirection(float x1, float y1, float x2, float y2)
    {
        double degreeAngle = getAngle(x1, y1, x2, y2);
        return Direction.get(degreeAngle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean onSwipeResult;
        Direction gDirection;

        gDirection = getDirection (e1.getX(), e1.getY(), e2.getX(), e2.getY());
        onSwipeResult = onSwipe(gDirection);
        return onSwipeResult;
    }

    public boolean onSwipe(Direction direction)
    {
        boolean onSwipeResult = false;
        return onSwipeResult;
    }
}
