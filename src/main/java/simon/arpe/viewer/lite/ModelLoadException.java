package simon.arpe.viewer.lite;

/**
 * Thrown when a model file cannot be read; it names the line where reading stopped.
 */
public class ModelLoadException extends Exception {

    private int lineNumber;
    private String line;

    public ModelLoadException(Throwable cause) {
        super(cause);
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLine(String line) {
        this.line = line;
    }

    @Override
    public String getMessage() {
        return "Cannot read the model at line " + lineNumber + (line == null ? "" : ": \"" + line + "\"")
                + " (" + getCause() + ")";
    }
}
