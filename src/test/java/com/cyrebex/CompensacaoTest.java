package com.cyrebex;

import static com.cyrebex.BradescoTest.boleto;
import static com.cyrebex.BradescoTest.data;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class CompensacaoTest {

    @Test
    void fatorValorEBanco() throws Exception {
        Bradesco b = boleto(123);
        assertEquals("1000", b.getFatorVencimento());
        assertEquals("237", b.getBanco());
        Locale padrao = Locale.getDefault();
        try {
            for (Locale local : new Locale[] {new Locale("pt", "BR"), Locale.US}) {
                Locale.setDefault(local);
                assertEquals("0000012345", b.getValorCB());
            }
        } finally {
            Locale.setDefault(padrao);
        }
    }

    @Test
    void dateDiffContaDiasDeCalendario() throws Exception {
        SimpleDateFormat hora = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        assertEquals(1000, Compensacao.dateDiff(data("07/10/1997"), data("03/07/2000")));
        assertEquals(1, Compensacao.dateDiff(hora.parse("10/01/2020 23:30"), hora.parse("11/01/2020 00:15")));
        assertEquals(0, Compensacao.dateDiff(hora.parse("10/01/2020 00:00"), hora.parse("10/01/2020 23:59")));
    }
}
