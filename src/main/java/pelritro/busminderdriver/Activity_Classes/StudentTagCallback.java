package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;

import h8.a0_2;

/**
 * Both the reply and any failure of a student tag submission are ignored.
 */
public class StudentTagCallback implements h8.d_2<StudentTagResponse> {
    @Override
    public void d(Throwable throwable) {

    }

    @Override
    public void e(a0_2 response) {

    }
}
