/*
 * Holds one fill step's position, its previous and current colors and brushes, and turns them into
 * a Task. Both color pairs become color lists by the same rules.
 */
package com.minovex.color.fill.brush.state;

import com.minovex.color.fill.brush.BrushType;
import com.minovex.color.fill.model.core.Task;

public class TaskData {

	public int posX;
	public int posY;
	public int preFirstColor;
	public int preSecondColor;
	public int curFirstColor;
	public int curSecondColor;
	public BrushType preBrush;
	public BrushType curBrush;
	public int batchNumber;
	public boolean pushCancelStack;

	{
		// Runs for every constructor, so each TaskData starts with batch number -1 and is pushed
		// onto the cancel stack unless a caller changes these.
		batchNumber = -1;
		pushCancelStack = true;
	}

	public Task toTask(){
		Task t = new Task();

		t.x = this.posX;
		t.y = this.posY;
		t.preBrush = this.preBrush;
		t.curBrush = this.curBrush;
		t.batchNumber = this.batchNumber;
		t.pushCancelStack = this.pushCancelStack;
		// A pair with either color zero leaves its list unset, and equal colors collapse to one
		// entry.
		if((this.preFirstColor != 0) && (this.preSecondColor != 0)){
			if(this.preFirstColor == this.preSecondColor){
				t.preColorList = new int[]{this.preFirstColor};
			} else {
				t.preColorList = new int[]{
						this.preFirstColor,
						this.preSecondColor
				};
			}
		}
		if((this.curFirstColor != 0) && (this.curSecondColor != 0)){
			if(this.curFirstColor == this.curSecondColor){
				t.curColorList = new int[]{this.curFirstColor};
			} else {
				t.curColorList = new int[]{
						this.curFirstColor,
						this.curSecondColor
				};
			}
		}

		return t;
	}
}
