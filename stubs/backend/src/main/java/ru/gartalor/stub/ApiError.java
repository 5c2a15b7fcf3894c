// Stand-in for the app's backend server (which can't be had here), for tests and the local start command.
// ApiError: a failed request, answered as the app's ErrorResponse {"messages":[...],"error_type":...}.
package ru.gartalor.stub;

import java.util.List;

final class ApiError extends RuntimeException {
    final int status;
    final List<String> messages;
    final String errorType;

    ApiError(int status, String errorType, String... messages) {
        super(status + " " + String.join("; ", messages));
        this.status = status;
        this.errorType = errorType;
        this.messages = List.of(messages);
    }

    static ApiError of(int status, String... messages) {
        return new ApiError(status, null, messages);
    }

    String json() {
        return Json.write(Json.obj("messages", messages, "error_type", errorType));
    }
}
