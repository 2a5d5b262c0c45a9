/*
 * Mutable row and column pair that compares and hashes by value, so it can key a map or set of
 * grid cells; set() reuses one instance and returns it for chaining.
 */
package com.brilazo.yunkandian.view.big.imgview;

class CellPosition {
   int row;
   int col;

   public CellPosition() {
   }

   public CellPosition(int row, int col) {
      this.row = row;
      this.col = col;
   }

   public CellPosition set(int row, int col) {
      this.row = row;
      this.col = col;
      return this;
   }

   @Override
   public boolean equals(Object obj) {
      boolean reuslt = false;
      if(obj instanceof CellPosition) {
         CellPosition vo = (CellPosition)obj;
         if((row == vo.row) && (col == vo.col)) {
            reuslt = true;
         }
      }

      return reuslt;
   }

   @Override
   public int hashCode() {
      // For row 0, col 0 this gives 629*37 = 23273; row 0, col 37 and row 1, col 0 both give
      // 23310, so equals() must still tell them apart.
      return (row + 89 + 540) * 37 + col;
   }

   @Override
   public String toString() {
      return "row:" + row + " col:" + col;
   }
}
