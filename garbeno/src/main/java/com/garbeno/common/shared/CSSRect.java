/*
 * Stores a rectangle as its four edge coordinates, with helpers to measure, test, move, grow and
 * mirror it and to convert to and from java.awt.Rectangle. Width and height are edge differences
 * and are negative for reversed edges until normalizeRect swaps them.
 */
package com.garbeno.common.shared;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class CSSRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CSSRect() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    public CSSRect(final int x1, final int y1, final int x2, final int y2) {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.setRect(x1, y1, x2, y2);
    }

    /**
     * Converts a Rectangle's position and size into edges, so (2,3,10,5) gives right 12 and bottom
     * 8.
     */
    public CSSRect(final Rectangle r) {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.setRect(r.x, r.y, r.x + r.width, r.y + r.height);
    }

    public int width() {
        return this.right - this.left;
    }

    public int height() {
        return this.bottom - this.top;
    }

    public Dimension size() {
        return new Dimension(this.width(), this.height());
    }

    public Point topLeft() {
        return new Point(this.left, this.top);
    }

    public Point bottomRight() {
        return new Point(this.right, this.bottom);
    }

    /**
     * Integer division truncates, so edges 1 and 4 give a centre of 2.
     */
    public Point centerPoint() {
        return new Point((this.left + this.right) / 2, (this.top + this.bottom) / 2);
    }

    /**
     * True for zero width or height even at a nonzero position; isRectNull is true only when all
     * four edges are 0.
     */
    public boolean isRectEmpty() {
        return this.width() == 0 || this.height() == 0;
    }

    public boolean isRectNull() {
        return this.left == 0 && this.right == 0 && this.top == 0 && this.bottom == 0;
    }

    /**
     * Inclusive on all four edges, so a point on the right or bottom edge counts as inside.
     */
    public boolean ptInRect(final Point p) {
        return p.x <= this.right && p.x >= this.left && p.y <= this.bottom && p.y >= this.top;
    }

    public void setRect(final int x1, final int y1, final int x2, final int y2) {
        this.left = x1;
        this.top = y1;
        this.right = x2;
        this.bottom = y2;
    }

    public void setRectEmpty() {
        this.setRect(0, 0, 0, 0);
    }

    public void copyRect(final CSSRect srcRect) {
        this.setRect(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
    }

    public boolean equalRect(final CSSRect rect) {
        return rect.left == this.left && rect.top == this.top && rect.right == this.right &&
               rect.bottom == this.bottom;
    }

    /**
     * Moves each side outward by x or y, so width grows by 2x and height by 2y; negative values
     * shrink it.
     */
    public void inflateRect(final int x, final int y) {
        this.left -= x;
        this.right += x;
        this.top -= y;
        this.bottom += y;
    }

    public void deflateRect(final int x, final int y) {
        this.inflateRect(-x, -y);
    }

    public void normalizeRect() {
        if (this.left > this.right) {
            final int temp = this.left;
            this.left = this.right;
            this.right = temp;
        }
        if (this.top > this.bottom) {
            final int temp = this.top;
            this.top = this.bottom;
            this.bottom = temp;
        }
    }

    public void offsetRect(final int x, final int y) {
        this.left += x;
        this.right += x;
        this.top += y;
        this.bottom += y;
    }

    public Rectangle getRectangle() {
        return new Rectangle(this.left, this.top, this.width(), this.height());
    }

    /**
     * Mirrors rc horizontally about rcMirror's vertical centre line by shifting it in place. rc
     * 0..10 inside mirror 0..100 moves by 0+100-0-10 = 90 to 90..100, and top and bottom are
     * unchanged.
     */
    public static CSSRect reflectIn(final CSSRect rc, final CSSRect rcMirror) {
        rc.offsetRect(rcMirror.left + rcMirror.right - rc.left - rc.right, 0);
        return rc;
    }
}
