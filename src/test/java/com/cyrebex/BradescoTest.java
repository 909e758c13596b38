/*
 * Checks the Bradesco boleto against hand-worked expected strings: the 44-digit barcode, the
 * typeable line, the formatted nosso número and agência/cedente fields, the fixed slip fields and
 * the constructor's rejection messages. Most cases start from one fixed boleto (carteira 9,
 * agência 1234-5, conta 6789-0, R$ 123,45) built by the helpers below and vary only the nosso
 * número or due date. The limit tests also pin down two failure paths: an exception with an exact
 * message for bad constructor input, and a message returned as the barcode text when the amount is
 * too large.
 */
package com.cyrebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Expected values are worked out from the FEBRABAN rules: Mod11 weights 2..9 for the barcode digit
 * (10 and 11 give 1), Mod11 weights 2..7 for nosso número (10 gives "P", 11 gives "0"), Mod10 for
 * each block of the typeable line.
 */
class BradescoTest {

    /**
     * Returns local midnight of the given day in the default time zone; a new formatter is built
     * on each call because SimpleDateFormat is not thread-safe and the threaded test in
     * CompensacaoTest calls this concurrently.
     */
    static Date data(String dia) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").parse(dia);
    }

    /**
     * Carteira 9, agência 1234-5, conta 6789-0, R$ 123,45 due 03/07/2000 (factor 1000).
     */
    static Bradesco boleto(long nossoNumero) throws Exception {
        return boleto(nossoNumero, "03/07/2000");
    }

    static Bradesco boleto(long nossoNumero, String vencimento) throws Exception {
        return new Bradesco(9, 1234, "5", 6789, "0", nossoNumero, 123.45, data(vencimento));
    }

    @Test
    void codigoDeBarras() throws Exception {
        // Read as 237 + 9 + 3 (check digit) + 1000 (factor) + 0000012345 (value) + 1234 (agência)
        // + 09 (carteira) + 00000000123 (nosso número) + 0006789 (conta) + 0.
        assertEquals("23793100000000123451234090000000012300067890", boleto(123).getCodigoDeBarras());
    }

    @Test
    void digitoDoCodigoDeBarrasDezOuOnzeViraUm() throws Exception {
        // Mod11 gives 11 for nosso número 4 and 10 for 13.
        assertEquals("23791100000000123451234090000000000400067890", boleto(4).getCodigoDeBarras());
        // Both remainders must collapse to digit 1, the fifth character, while every other field
        // stays as for 123.
        assertEquals("23791100000000123451234090000000001300067890", boleto(13).getCodigoDeBarras());
    }

    @Test
    void linhaDigitavel() throws Exception {
        // First block is 2379 plus the first five free-field digits 12340, with Mod10 digit 5; the
        // second and third blocks carry the next ten digits each, then the barcode digit 3, then
        // factor and value.
        assertEquals("23791.23405  90000.000019  23000.678906  3  10000000012345", boleto(123).getLinhaDigitavel());
        // The third block's sum ends in 0, so its digit is 0.
        assertEquals("23791.23405  90000.000001  02000.678900  4  10000000012345", boleto(2).getLinhaDigitavel());
    }

    @Test
    void nossoNumero() throws Exception {
        // Carteira padded to two digits, nosso número to eleven, then its Mod11 digit; 2 hits the
        // remainder-10 case (P) and 7 the remainder-11 case (0).
        assertEquals("09/00000000123-9", boleto(123).getNossoNumero());
        assertEquals("09/00000000002-P", boleto(2).getNossoNumero());
        assertEquals("09/00000000007-0", boleto(7).getNossoNumero());
    }

    @Test
    void agenciaCodigoCedente() throws Exception {
        // Agência with its digit, then conta padded to seven digits with its digit, both as passed
        // to the constructor.
        assertEquals("1234-5 / 0006789-0", boleto(123).getAgenciaCodigoCedente());
    }

    @Test
    void camposDoBoleto() throws Exception {
        Bradesco b = boleto(123);
        b.setCedente("Loja Exemplo Ltda");
        b.setNumeroDocumento("NF 42");
        b.setDataDocumento(data("01/06/2000"));
        b.setDesconto(3.45);
        // These four values are not set by the test, so they are the class's fixed defaults.
        assertEquals("PAGÁVEL EM QUALQUER AGÊNCIA BANCÁRIA ATÉ O VENCIMENTO", b.getLocalPagamento());
        assertEquals("N", b.getAceite());
        assertEquals("DM", b.getEspecieDocumento());
        assertEquals("R$", b.getEspecieMoeda());
        assertEquals("09", b.getCarteira());
        assertEquals("Loja Exemplo Ltda", b.getCedente());
        assertEquals("NF 42", b.getNumeroDocumento());
        assertEquals(data("01/06/2000"), b.getDataDocumento());
        assertEquals(data("03/07/2000"), b.getDataVencimento());
        assertEquals(123.45, b.getValorDocumento());
        assertEquals(3.45, b.getDesconto());
    }

    /**
     * Passes for any Exception subtype but requires the message text to match exactly.
     */
    private static void recusa(String mensagem, Executable criacao) {
        assertEquals(mensagem, assertThrows(Exception.class, criacao).getMessage());
    }

    @Test
    void entradaInvalidaRecusada() throws Exception {
        Date venc = data("03/07/2000");
        // Zero counts as not informed; each call breaks exactly one rule so the message identifies
        // which check fired.
        recusa("É necessário informar o Nosso Número para fazer a cobrança", () -> new Bradesco(9, 1234, "5", 6789, "0", 0, 1, venc));
        recusa("É necessário informar a Carteira para fazer a cobrança", () -> new Bradesco(0, 1234, "5", 6789, "0", 1, 1, venc));
        recusa("É necessário informar a Agência para fazer a cobrança", () -> new Bradesco(9, 0, "5", 6789, "0", 1, 1, venc));
        recusa("É necessário informar a Conta para fazer a cobrança", () -> new Bradesco(9, 1234, "5", 0, "0", 1, 1, venc));
        recusa("A Carteira só pode ter no máximo 2 caracteres", () -> new Bradesco(100, 1234, "5", 6789, "0", 1, 1, venc));
        recusa("A Agência só pode ter no máximo 4 caracteres", () -> new Bradesco(9, 12345, "5", 6789, "0", 1, 1, venc));
        recusa("A Conta só pode ter no máximo 7 caracteres", () -> new Bradesco(9, 1234, "5", 12345678, "0", 1, 1, venc));
        // Twelve digits, one more than the eleven the barcode field holds.
        recusa("O Nosso Número só pode ter no máximo 11 caracteres", () -> new Bradesco(9, 1234, "5", 6789, "0", 123456789012L, 1, venc));
        // The widest values still accepted.
        assertEquals("23792100000000123459999999999999999999999990",
                new Bradesco(99, 9999, "5", 9999999, "0", 99999999999L, 123.45, venc).getCodigoDeBarras());
    }

    @Test
    void valorDeCemMilhoesOuMaisNaoCabe() throws Exception {
        // 99999999.99 becomes 9999999999, filling the ten-digit value field exactly.
        Bradesco maximo = new Bradesco(9, 1234, "5", 6789, "0", 123, 99999999.99, data("03/07/2000"));
        assertEquals("23795100099999999991234090000000012300067890", maximo.getCodigoDeBarras());
        Bradesco demais = new Bradesco(9, 1234, "5", 6789, "0", 123, 100000000.00, data("03/07/2000"));
        // One more real needs eleven digits; instead of throwing, both getters return this message
        // as their text.
        assertEquals("Tamanho diferente de 43 caracteres", demais.getCodigoDeBarras());
        assertEquals("Tamanho diferente de 43 caracteres", demais.getLinhaDigitavel());
    }
}
