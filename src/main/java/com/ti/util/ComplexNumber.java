/*
 * Mutable holder for a complex number's real and imaginary parts, both zero by default; toString
 * always writes a plus sign, so a negative imaginary part prints as 1.0 + -2.0i.
 */
package com.ti.util;

public class ComplexNumber
{
    double m_realnum = 0;
    double m_imagnum = 0;

    public ComplexNumber()
    {
    }

    public ComplexNumber(double realnum, double imagnum)
    {
        m_realnum = realnum;
        m_imagnum = imagnum;
    }

    public double getRealPart()
    {
        return (m_realnum);
    }

    public void setRealPart(double realnum)
    {
        m_realnum = realnum;
    }

    public double getImaginaryPart()
    {
        return (m_imagnum);
    }

    public void setImaginaryPart(double imagenum)
    {
        m_imagnum = imagenum;
    }

	public String toString()
	{
		return m_realnum + " + " + m_imagnum + "i";
	}
}
