package belveto.event.api;

/**
 * Base of every response. result 0 is success; message is the text shown on failure.
 * NB: a subclass that declares its own message field (SearchEventResponseDto) cannot be parsed by
 * Gson, which refuses two fields with the same JSON name in one hierarchy.
 */
public class ResponseDto {
	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
