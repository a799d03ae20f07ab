/*
 * Runs the greet function with the text "Ann" and the number 2 through ScriptUtil.executeFunction,
 * using the engine set from ScriptUtil.getEngineSet. It then prints the display string of the
 * ExecutionDetails that the run returns.
 */
import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.generator.antlr4.java.util.ScriptUtil;

/**
 * Runs a small function with the default engines and prints what the run gave back.
 */
public class Example {
	public static void main(String[] args) {
		String script = String.join("\n",
				"void greet(string name, times)",
				"{",
				"    msg = \"Hello \" + name;",
				"    i = 0;",
				"    while (i < times) { info msg; i = i + 1; }",
				"    return msg;",
				"}");
		EngineSet engineSet = ScriptUtil.getEngineSet();
		// The arguments bind to name and times by position, so greet logs its message twice and
		// returns "Hello Ann".
		ExecutionDetails details = ScriptUtil.executeFunction(script,
				new Object[] { new DelugeText("Ann"), DelugeNumber.getValueFromJavaObject(2) }, engineSet);
		System.out.println(details.getDisplayString());
	}
}
