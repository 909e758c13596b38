/*
 * Builds a payment slip whose printable fields are all worked out once, inside the constructor.
 * The constructor checks the inputs and sets fixed slip texts and the zero-padded portfolio. It
 * then assembles a 25-digit free field from agency, portfolio, identification number and account.
 * That field follows the inherited bank code, a constant 9, the due-date factor and the 10-digit
 * amount, making the 43 digits that FormataLD turns into the barcode and the typed line, which the
 * two getters return. The field formatters read the portfolio back through getCarteira, so they
 * must run after setCarteira.
 */
package com.cyrebex;

import java.util.Date;

public final class Bradesco extends Compensacao {

    private String codigoDeBarras = "";
    private String linhaDigitavel = "";

    @Override
    protected void formataCampoNossoNumero() {
        // The portfolio is already two digits here, so the source is 13 digits, e.g. portfolio
        // "09" and number 1 give "0900000000001".
        String nosso = this.getCarteira() + String.format("%011d", this.getNumeroIdentificacao());
        // Mod11 weights the digits 2 to 7 from the right and returns 1 to 11; for "0900000000001"
        // the sum is 1×2 + 9×7 = 65, 65 mod 11 = 10, so the result is 11 − 10 = 1.
        String dignosso = String.valueOf(Mod11(nosso, 2, 7));
        // Results 11 and 10 are not single digits, so they become "0" and "P".
        if (dignosso.equals("11")) {
            dignosso = "0";
        } else if (dignosso.equals("10")) {
            dignosso = "P";
        }
        // Stuff puts a slash before the third character, so the example becomes
        // "09/00000000001-1".
        this.setNossoNumero(Stuff(nosso, 3, 0, "/") + "-" + dignosso);
    }
    
    @Override
    protected void formataCampoAgenciaCodigoCedente() {
        // E.g. agency 1234 with check "5" and account 98765 with check "0" give "1234-5 /
        // 0098765-0".
        this.setAgenciaCodigoCedente(String.format("%04d", this.getAgencia()) + "-" + this.getDvAgencia() + " / " + String.format("%07d", this.getConta()) + "-" + this.getDvConta());
    }
    
    @Override
    public String getCodigoDeBarras() {
        return this.codigoDeBarras;
    }
    
    @Override
    public String getLinhaDigitavel() {
        return this.linhaDigitavel;
    }
    
    @Override
    protected void montaLinhaDigitavel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void montaCodigoDeBarras() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Bradesco(int carteira, int agencia, String dvAgencia, int conta, String dvConta, long numeroIdentificacao, double valorDocumento, Date dataVencimento) throws Exception {
        // 237 and 2 are stored as the bank number and its check digit; getBanco pads the first to
        // three digits for the barcode.
        super(numeroIdentificacao, valorDocumento, dataVencimento, agencia, dvAgencia, conta, dvConta, 237, 2);
        try {
            // Zero checks come first, so a zero value gets the missing-value message rather than a
            // length message.
            if (numeroIdentificacao == 0) {
                throw new Exception("É necessário informar o Nosso Número para fazer a cobrança");
            }
            if (carteira == 0) {
                throw new Exception("É necessário informar a Carteira para fazer a cobrança");
            }
            if (agencia == 0) {
                throw new Exception("É necessário informar a Agência para fazer a cobrança");
            }
            if (conta == 0) {
                throw new Exception("É necessário informar a Conta para fazer a cobrança");
            }
            // Lengths are counted on the decimal text, so a minus sign counts as a character; each
            // limit equals the width the value is zero-padded to below.
            if (Integer.toString(carteira).length() > 2) {
                throw new Exception("A Carteira só pode ter no máximo 2 caracteres");
            }
            if (Integer.toString(agencia).length() > 4) {
                throw new Exception("A Agência só pode ter no máximo 4 caracteres");
            }
            if (Integer.toString(conta).length() > 7) {
                throw new Exception("A Conta só pode ter no máximo 7 caracteres");
            }
            if (Long.toString(numeroIdentificacao).length() > 11) {
                throw new Exception("O Nosso Número só pode ter no máximo 11 caracteres");
            }
            /* Contrução do CÓDIGO DE BARRAS */
            this.setCarteira(String.format("%02d", carteira));
            this.setLocalPagamento("PAGÁVEL EM QUALQUER AGÊNCIA BANCÁRIA ATÉ O VENCIMENTO");
            this.setAceite("N");
            this.setEspecieDocumento("DM");
            this.setEspecieMoeda("R$");
            // 4 + 2 + 11 + 7 + 1 = 25 digits; with the 18 leading digits this gives exactly the 43
            // that FormataLD requires.
            String campoLivre = String.format("%04d", agencia) + this.getCarteira() + String.format("%011d", numeroIdentificacao)
                    + String.format("%07d", conta) + "0";
            this.formataCampoAgenciaCodigoCedente();
            this.formataCampoNossoNumero();
            // Type 1 yields the 44-digit barcode with its check digit fifth, type 2 the grouped
            // typed line; both start from the same 43 digits.
            this.codigoDeBarras = this.FormataLD(this.getBanco() + "9" + this.getFatorVencimento() + this.getValorCB() + campoLivre, 1);
            this.linhaDigitavel = this.FormataLD(this.getBanco() + "9" + this.getFatorVencimento() + this.getValorCB() + campoLivre, 2);
        } catch (Exception e) {
            // Any failure, including a date parse error from the due-date factor, reaches the
            // caller as a plain Exception carrying only the message.
            throw new Exception(e.getMessage());
        }
    }
    
}
