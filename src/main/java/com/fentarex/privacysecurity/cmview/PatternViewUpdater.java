/*
 * Runnable that clears the pattern on the view's patternView, re-enables input and resets its
 * state, in that order.
 */
package com.fentarex.privacysecurity.cmview;

final class PatternViewUpdater implements Runnable {
	final SetPatternView view;

	PatternViewUpdater(SetPatternView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.patternView.clearPattern();
        view.patternView.enableInput();
        view.patternView.resetState();
	}
}
