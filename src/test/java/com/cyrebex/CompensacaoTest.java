/*
 * Covers the barcode's date, bank and value fields and the day counting behind the due-date
 * factor, reusing the boleto and date helpers from BradescoTest. The cases focus on inputs where
 * naive arithmetic goes wrong: locale decimal separators, times within a day, the factor passing
 * 9999, a daylight-saving shift, and several threads computing factors at once.
 */
package com.cyrebex;

import static com.cyrebex.BradescoTest.boleto;
import static com.cyrebex.BradescoTest.data;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;

class CompensacaoTest {

    @Test
    void fatorValorEBanco() throws Exception {
        Bradesco b = boleto(123);
        assertEquals("1000", b.getFatorVencimento());
        assertEquals("237", b.getBanco());
        // The value field must not follow the default locale's decimal separator (comma in pt-BR);
        // the original locale is restored so later tests are unaffected.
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
        // 07/10/1997 is the day zero of the factor, so 03/07/2000 gives 1000.
        assertEquals(1000, Compensacao.dateDiff(data("07/10/1997"), data("03/07/2000")));
        // Counts calendar days, not 24-hour spans: 45 minutes across midnight is 1, 23h59 within
        // one day is 0.
        assertEquals(1, Compensacao.dateDiff(hora.parse("10/01/2020 23:30"), hora.parse("11/01/2020 00:15")));
        assertEquals(0, Compensacao.dateDiff(hora.parse("10/01/2020 00:00"), hora.parse("10/01/2020 23:59")));
    }

    private static String fator(String vencimento) throws Exception {
        return boleto(123, vencimento).getFatorVencimento();
    }

    @Test
    void fatorRecomecaEm1000ACada9000Dias() throws Exception {
        // After 9999 the factor wraps back to 1000, so 22/02/2025 is 1000 and 15/01/2027, 692 days
        // later, is 1692.
        assertEquals("9999", fator("21/02/2025"));
        assertEquals("1000", fator("22/02/2025"));
        assertEquals("1692", fator("15/01/2027"));
        assertEquals("9999", fator("13/10/2049"));
        assertEquals("1000", fator("14/10/2049"));
        assertEquals("23799169200000010003381060000000000700012340",
                new Bradesco(6, 3381, "2", 1234, "0", 7, 10.00, data("15/01/2027")).getCodigoDeBarras());
    }

    @Test
    void dateDiffAtravessaMudancaDeHorario() throws Exception {
        TimeZone padrao = TimeZone.getDefault();
        try {
            // Sydney moves its clocks forward between these dates.
            TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
            // The hour lost to the clock change must not drop a day from the count.
            assertEquals(9917, Compensacao.dateDiff(data("07/10/1997"), data("01/12/2024")));
        } finally {
            TimeZone.setDefault(padrao);
        }
    }

    @Test
    void boletosEmVariasThreads() throws Exception {
        // Thread i uses due date 0(3+i)/07/2000, whose factor is 1000+i, and sums it 2000 times,
        // so any corruption from shared state shows up as a wrong total.
        ExecutorService threads = Executors.newFixedThreadPool(8);
        try {
            List<Future<Long>> contas = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                String fim = String.format("%02d/07/2000", 3 + i);
                contas.add(threads.submit(() -> {
                    long dias = 0;
                    for (int j = 0; j < 2000; j++) {
                        dias += Long.parseLong(fator(fim));
                    }
                    return dias;
                }));
            }
            for (int i = 0; i < 8; i++) {
                assertEquals(2000L * (1000 + i), contas.get(i).get().longValue());
            }
        } finally {
            // Shut down in finally so pool threads do not outlive a failing assertion.
            threads.shutdown();
        }
    }
}
