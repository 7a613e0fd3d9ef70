/*
 * Builds and shows a Principal, passing false when the arguments include "-noup", else true.
 */
package br.com.mellador.view;

final class PrincipalLauncher implements Runnable {
	private String[] args;
	
	PrincipalLauncher(String[] args) {
		this.args = args;
	}
	
	@Override
	public final void run() {
		new Principal(!Principal.hasArgument(args, "-noup")).setVisible(true);
	}
}
