package telrivio;

final class CurrentVersion {
	public static final CurrentVersion INSTANCE = new CurrentVersion();

	private CurrentVersion() {
	}

	/**
	 * Builds a new VersionInfo on every call; INSTANCE holds no state.
	 */
	public static final VersionInfo getCurrent() {
		return new VersionInfo(2, 0, 21);
	}
}
