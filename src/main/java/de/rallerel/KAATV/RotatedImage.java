package de.rallerel.KAATV;

import android.graphics.Bitmap;

final class RotatedImage implements PieItem {
   private PieItem inner;
   private float sizeY;
   private float sizeX;
   private double cosFirst;
   private double sinSecond;
   private double firstAngle;
   private double sinFirst;
   private double cosSecond;
   private double secondAngle;

   RotatedImage(PieItem inner, double firstAngle, double secondAngle, float sizeX, float sizeY) {
      this.inner = inner;
      this.firstAngle = firstAngle;
      this.secondAngle = secondAngle;
      this.sizeX = sizeX;
      this.sizeY = sizeY;
      this.sinFirst = Math.sin(this.firstAngle);
      this.cosFirst = Math.cos(this.firstAngle);
      this.sinSecond = Math.sin(this.secondAngle);
      this.cosSecond = Math.cos(this.secondAngle);
      // Nearly equal cosines fall back to fixed values
      if(Math.abs(Math.abs(this.cosFirst) - Math.abs(this.cosSecond)) <= 0.0001D) {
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

   public float getSizeY() {
      return this.sizeY;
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

   public float getSizeX() {
      return this.sizeX;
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
