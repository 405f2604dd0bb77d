/*
 * Terms reply: only GenericResponse's status code and message are read.
 */
package com.elranix.app.Module.Inicio.Services.Response;

import com.elranix.app.Module.Principal.Services.Response.GenericResponse;

public class TermResponse extends GenericResponse {
}
