/*
 * Maps each IDialog.Which constant's ordinal to a fixed case number from 1 to 4, for switching on
 * the constant as an int. Each entry sits in its own try, so a constant missing from the enum at
 * run time leaves its slot at 0 instead of failing class initialisation.
 */
package app.download;

import com.velvito.android.dialog.IDialog;

/**
 * Ordinal lookup table for {@link IDialog.Which} constants.
 */
/*package*/ class WhichSwitchMap3 {
	static final int[] $SwitchMap$com$velvito$android$dialog$IDialog$Which = new int[IDialog.Which.values().length];

	static {
		try {
			$SwitchMap$com$velvito$android$dialog$IDialog$Which[IDialog.Which.RIGHT_BUTTON.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$velvito$android$dialog$IDialog$Which[IDialog.Which.LEFT_BUTTON.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$velvito$android$dialog$IDialog$Which[IDialog.Which.EMPTY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$velvito$android$dialog$IDialog$Which[IDialog.Which.BACK.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
