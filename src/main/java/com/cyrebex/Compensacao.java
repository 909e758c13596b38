/*
 * Adds what a bank-clearing slip needs on top of a charge: bank, agency and account numbers with
 * their check digits, printable slip fields, and the pieces of the barcode. A subclass passes the
 * bank numbers to the constructor and fills its formatted fields through the two abstract
 * formatters. It then joins getBanco, getFatorVencimento, getValorCB and its own digits into 43
 * digits. FormataLD inserts the modulo-11 check digit to give the barcode and splits the rest into
 * the typed line with modulo-10 digits from the parent helpers.
 */
package com.cyrebex;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class Compensacao extends Cobranca {

    /**
     * Only dateDiff uses it, and it resets the time zone on every call.
     */
    private static final SimpleDateFormat formatoDate = new SimpleDateFormat("dd/MM/yyyy");

    private String aceite = "";
    private int agencia = 0;
    private int banco = 0;
    /**
     * Kept as text so a subclass can store it already zero-padded.
     */
    private String carteira = "";
    private int conta = 0;
    private Date dataDocumento;
    private Date dataProcessamento;
    private double desconto = 0;
    private String dvAgencia = "";
    private String dvConta = "";
    private int dvBanco = 0;
    private String especieDocumento = "";
    private double moraMultaJuros = 0;
    private String numeroDocumento = "";
    private double outrasDeducoesAbatimento = 0;
    private double outrosAcrescimos = 0;
    private String usoBanco = "";
    /**
     * Stays empty until the subclass's formataCampoNossoNumero stores the formatted text.
     */
    private String nossoNumero = "";
    /**
     * Stays empty until the subclass's formataCampoAgenciaCodigoCedente stores the formatted text.
     */
    private String agenciaCodigoCedente = "";

    /**
     * Each subclass builds its own printed nossoNumero text and stores it with setNossoNumero.
     */
    protected abstract void formataCampoNossoNumero();

    protected abstract void formataCampoAgenciaCodigoCedente();

    public Compensacao(long numeroIdentificacao, double valorDocumento, Date dataVencimento, int agencia, String dvAgencia, int conta,
            String dvConta, int banco, int dvBanco) throws Exception {
        super(numeroIdentificacao, valorDocumento, dataVencimento);
        this.agencia = agencia;
        this.dvAgencia = dvAgencia;
        this.conta = conta;
        this.dvConta = dvConta;
        this.banco = banco;
        this.dvBanco = dvBanco;
    }

    /**
     * Due-date factor is the number of whole days since 1997-10-07, padded to 4 digits, e.g.
     * 2000-07-03 gives "1000". Past 9999 (2025-02-21) it starts again at 1000, every 9000 days,
     * so it always has four digits.
     */
    public String getFatorVencimento() throws ParseException {
        long dias = dateDiff(new Date("1997/10/07"), this.getDataVencimento());
        // E.g. 10000 days give (9000 mod 9000) + 1000 = 1000 and 10001 gives 1001, while values up
        // to 9999 pass unchanged.
        return String.format("%04d", dias > 9999 ? (dias - 1000) % 9000 + 1000 : dias);
    }

    public String getValorCB() {
        /* Máscara do valor para criar o código de barras */
        DecimalFormat df = new DecimalFormat("00000000.00");
        // The pattern forces 8 integer and 2 decimal digits, and stripping both '.' and ',' covers
        // either locale decimal mark; e.g. 1234.5 → "00001234.50" → "0000123450". Extra decimals
        // are rounded with DecimalFormat's default half-even mode. Values of 100,000,000 or more
        // give 11 or more digits, and FormataLD then rejects the joined code.
        return df.format(this.getValorDocumento()).replaceAll("[.,]", "");
    }

    public int getAgencia() {
        return agencia;
    }

    /**
     * E.g. 237 gives "237" and 1 gives "001", so the bank part of the barcode is always three
     * digits for values up to 999.
     */
    public String getBanco() {
        return String.format("%03d", banco);
    }

    public int getConta() {
        return conta;
    }

    public String getDvAgencia() {
        return dvAgencia;
    }

    public String getDvConta() {
        return dvConta;
    }

    public int getDvBanco() {
        return dvBanco;
    }

    public String getNossoNumero() {
        return nossoNumero;
    }

    public void setNossoNumero(String nossoNumero) {
        this.nossoNumero = nossoNumero;
    }

    public String getAceite() {
        return aceite;
    }

    public void setAceite(String aceite) {
        this.aceite = aceite;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public Date getDataDocumento() {
        return dataDocumento;
    }

    public void setDataDocumento(Date dataDocumento) {
        this.dataDocumento = dataDocumento;
    }

    public Date getDataProcessamento() {
        return dataProcessamento;
    }

    public void setDataProcessamento(Date dataProcessamento) {
        this.dataProcessamento = dataProcessamento;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public String getEspecieDocumento() {
        return especieDocumento;
    }

    public void setEspecieDocumento(String especieDocumento) {
        this.especieDocumento = especieDocumento;
    }

    public double getMoraMultaJuros() {
        return moraMultaJuros;
    }

    public void setMoraMultaJuros(double moraMultaJuros) {
        this.moraMultaJuros = moraMultaJuros;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public double getOutrasDeducoesAbatimento() {
        return outrasDeducoesAbatimento;
    }

    public void setOutrasDeducoesAbatimento(double outrasDeducoesAbatimento) {
        this.outrasDeducoesAbatimento = outrasDeducoesAbatimento;
    }

    public double getOutrosAcrescimos() {
        return outrosAcrescimos;
    }

    public void setOutrosAcrescimos(double outrosAcrescimos) {
        this.outrosAcrescimos = outrosAcrescimos;
    }

    public String getUsoBanco() {
        return usoBanco;
    }

    public void setUsoBanco(String usoBanco) {
        this.usoBanco = usoBanco;
    }

    public String getAgenciaCodigoCedente() {
        return agenciaCodigoCedente;
    }

    public void setAgenciaCodigoCedente(String agenciaCodigoCedente) {
        this.agenciaCodigoCedente = agenciaCodigoCedente;
    }

    /**
     * Formatting and then parsing each date in the current default time zone drops the time of
     * day, so only calendar days count. The millisecond gap is divided by 86,400,000 and rounded,
     * so a clock change between the two dates does not lose or add a day. The formatter is shared,
     * so one thread at a time runs this.
     */
    public static synchronized long dateDiff(Date datainicio, Date datafinal) throws ParseException {

        // Reapplied on every call, so a change to the default zone since class loading is picked
        // up.
        formatoDate.setTimeZone(TimeZone.getDefault());
        String d1 = formatoDate.format(datainicio);
        String d2 = formatoDate.format(datafinal);
        return Math.round((formatoDate.parse(d2).getTime() - formatoDate.parse(d1).getTime()) / 86400000d);
    }

    /**
     * Takes the 43 barcode digits without their check digit. It returns the 44-digit barcode for
     * fnTipo 1, the typed line for fnTipo 2, and an empty string for any other type. A wrong
     * length returns the message text instead, whatever fnTipo is.
     */
    String FormataLD(String fnCodBarra, int fnTipo) {
        /* Valida o tamanho do código de barras */
        String fnErro = "N";
        String fnRetorno = "";
        if (fnCodBarra.trim().length() != 43) {
            fnErro = "S";
            fnRetorno = "Tamanho diferente de 43 caracteres";
        }
        if (fnErro.equals("N")) {
            /* Calculo do DV do Código de Barras */
            int fnDigBarra = Mod11(fnCodBarra, 2, 9);
            if (fnDigBarra == 0 || fnDigBarra > 9) {
                fnDigBarra = 1;
            }
            // Taken before the insertion shifts indexes: characters 4 to 17, which in the layout
            // Bradesco builds are the 4-digit due-date factor and the 10-digit amount.
            String fnDigTav4 = fnCodBarra.substring(4, 18);
            // Inserted before column 5, so the barcode has 44 digits with the check digit at index
            // 4.
            fnCodBarra = Stuff(fnCodBarra, 5, 0, Integer.toString(fnDigBarra));
            /* Montagem da Linha Digitável */
            String fnLinhaDig = Stuff(fnCodBarra, 5, 15, "");
            // Split 9 + 10 + 10 = 29, and each group gets its own Mod10 digit.
            String fnDigTav1 = fnLinhaDig.substring(0, 9);
            String fnDigTov1 = Integer.toString(Mod10(fnDigTav1));
            String fnDigTav2 = fnLinhaDig.substring(9, 19);
            String fnDigTov2 = Integer.toString(Mod10(fnDigTav2));
            String fnDigTav3 = fnLinhaDig.substring(19, 29);
            String fnDigTov3 = Integer.toString(Mod10(fnDigTav3));
            // A dot goes after the fifth digit of each group, e.g. "237912345" becomes
            // "23791.2345" followed by its digit. Groups are joined by two spaces, and the barcode
            // check digit and the 14 factor-and-amount digits come last.
            fnLinhaDig = Stuff(fnDigTav1, 6, 0, ".") + fnDigTov1 + "  " + Stuff(fnDigTav2, 6, 0, ".") + fnDigTov2 + "  "
                    + Stuff(fnDigTav3, 6, 0, ".") + fnDigTov3 + "  " + Integer.toString(fnDigBarra) + "  " + fnDigTav4;
            /* Verifica o tipo de retorno */
            if (fnTipo == 1) {
                fnRetorno = fnCodBarra;
            } else if (fnTipo == 2) {
                fnRetorno = fnLinhaDig;
            }
        }
        return fnRetorno;
    }

}
