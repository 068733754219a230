/*
 * Wraps a PieItem with one slice's geometry: the two edge angles in radians, their sines and
 * cosines computed once, and the span in degrees for drawing. Colours, images and title come from
 * the wrapped item.
 */
package de.rallerel.KAATV;

import android.graphics.Bitmap;

final class PieSlice implements PieItem {
   private PieItem inner;
   private float endDegrees;
   private float startDegrees;
   private double cosFirst;
   private double sinSecond;
   private double firstAngle;
   private double sinFirst;
   private double cosSecond;
   private double secondAngle;

   /**
    * Angles are stored as given; nothing here checks that first is below second or that the
    * degrees match the radians.
    */
   PieSlice(PieItem inner, double firstAngle, double secondAngle, float startDegrees, float endDegrees) {
      this.inner = inner;
      this.firstAngle = firstAngle;
      this.secondAngle = secondAngle;
      this.startDegrees = startDegrees;
      this.endDegrees = endDegrees;
      this.sinFirst = Math.sin(this.firstAngle);
      this.cosFirst = Math.cos(this.firstAngle);
      this.sinSecond = Math.sin(this.secondAngle);
      this.cosSecond = Math.cos(this.secondAngle);
      // Nearly equal cosines fall back to fixed values
      if(Math.abs(Math.abs(this.cosFirst) - Math.abs(this.cosSecond)) <= 0.0001D) {
         // After this the cosines no longer follow the angles: edges at pi/3 and 2pi/3 have
         // cosines 0.5 and -0.5, equal in absolute value, so they become -1 and 1 while the sines
         // stay as computed.
         this.cosFirst = -1.0D;
         this.cosSecond = 1.0D;
      }

   }

   @Override
   public Bitmap getThumbnail() {
      return this.inner.getThumbnail();
   }

   @Override
   public Bitmap getImage() {
      return this.inner.getImage();
   }

   public double getSecondAngle() {
      return this.secondAngle;
   }

   public double getCosSecond() {
      return this.cosSecond;
   }

   public double getSinSecond() {
      return this.sinSecond;
   }

   public float getEndDegrees() {
      return this.endDegrees;
   }

   public double getCosFirst() {
      return this.cosFirst;
   }

   public double getFirstAngle() {
      return this.firstAngle;
   }

   @Override
   public int getHighlightColor() {
      return this.inner.getHighlightColor();
   }

   public float getStartDegrees() {
      return this.startDegrees;
   }

   @Override
   public String getTitle() {
      return this.inner.getTitle();
   }

   public double getSinFirst() {
      return this.sinFirst;
   }

   @Override
   public int getSliceColor() {
      return this.inner.getSliceColor();
   }
}
