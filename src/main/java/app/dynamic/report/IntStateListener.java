package app.dynamic.report;

public interface IntStateListener {
	public void notifyStateU(int i);

	public void notifyStateM(int i);

	public void notifyStateD(int i);

	public void notifyStateO(int i);

	public void notifyStateH(int i);
}
