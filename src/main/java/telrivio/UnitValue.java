package telrivio;

/**
 * The private constructor keeps INSTANCE the only value. toString matches the text of Kotlin's
 * Unit.
 */
public final class UnitValue {
	public static final UnitValue INSTANCE = new UnitValue();

	private UnitValue() {
	}

	@Override
	public String toString() {
		return "kotlin.Unit";
	}
}
